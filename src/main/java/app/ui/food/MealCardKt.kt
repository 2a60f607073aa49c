package app.ui.food

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.design.LocalThemeTypography
import app.ui.badges.CardLayout
import app.ui.controls.TextLabel

import coil.compose.AsyncImage

import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Common meal card view.
 * Can be customized by providing optional Box and Row slots.
 *
 * @param imageUrl url, can be null if image is not needed
 * @param mealName name of the meal or food item
 * @param subtitle label under the title, hidden when blank
 * @param info nutrition info label
 * @param showIcon shows the recipe icon before the meal name, false by default
 * @param isHighlighted colors the info label red instead of the carbs color, false by default
 * @param onClick callback called when card is clicked
 *
 * Optional slots:
 * @param boxSlot to be placed over the card, aligned to TopStart
 * @param rowSlot to be placed alongside meal name and other card information labels
 */
@Composable
fun MealCard(
    imageUrl: String? = null,
    mealName: String,
    subtitle: String = "",
    info: String,
    showIcon: Boolean = false,
    isHighlighted: Boolean = false,
    onClick: () -> Unit = {},

    boxSlot: @Composable BoxScope.() -> Unit = {},
    rowSlot: @Composable RowScope.() -> Unit = {}
) {
    // One value serves as both the row's outer padding and the gap between the text column and the
    // row slot, so changing it moves both.
    val verticalPadding = 10.dp

    // Height is IntrinsicSize.Max so the card measures its content's tallest intrinsic height,
    // letting slots that fill the height match the column instead of stretching unbounded.
    CardLayout(
        modifier = Modifier.height(IntrinsicSize.Max).fillMaxWidth(),
        0.dp
    ) {
        Box {
            // Only this Column is clickable, not the Box, so content placed by boxSlot stays
            // outside the ripple and click area; the interaction source is remembered so press
            // state survives recomposition.
            Column(
                modifier = Modifier.clickable(
                    onClick = onClick,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    role = Role.Button
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Image
                imageUrl?.let { imageUrl ->
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = mealName,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier.fillMaxWidth().aspectRatio(1.5f)
                    )
                }

                // Title
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(verticalPadding),
                    modifier = Modifier.padding(verticalPadding)
                ) {
                    // Weight 1f lets long meal names wrap or shrink within the leftover width
                    // rather than pushing the row slot off the card.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.weight(1f)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The icon is decorative, so it has no content description; the meal
                            // name label already carries the meaning.
                            if (showIcon) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_recipe_my),
                                    contentDescription = null
                                )
                                // Keeps a 4dp gap between icon and name; it is skipped along with
                                // the icon so the name stays flush left when showIcon is false.
                                Spacer(modifier = Modifier.size(4.dp))
                            }
                            TextLabel(
                                text = mealName,
                                modifier = Modifier.fillMaxWidth(),
                                style = TextStyle.Default.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium)
                            )
                        }

                        // Subtitle
                        if (!subtitle.isBlank()) {
                            // Shown only for non-blank text, so a subtitle of whitespace takes no
                            // vertical space.
                            TextLabel(
                                text = subtitle,
                                modifier = Modifier.fillMaxWidth(),
                                style = LocalThemeTypography.current.body2.copy(fontSize = 12.sp)
                            )
                        }

                        // Info label
                        TextLabel(
                            text = info,
                            color = colorResource(id = if (isHighlighted) R.color.appColorRed else R.color.color_carbs),
                            modifier = Modifier.fillMaxWidth(),
                            style = LocalThemeTypography.current.body2.copy(fontSize = 12.sp)
                        )
                    }
                    // Placed after the weighted column, so the row slot gets its natural width
                    // first and the text column takes whatever remains; spacing between them
                    // reuses verticalPadding.
                    rowSlot()
                }
            }
            // Composed after the clickable Column, so the box slot draws on top of the card and,
            // being last, receives touches first where it overlaps; it sits at TopStart because
            // the Box gives it no alignment.
            boxSlot()
        }
    }
}
