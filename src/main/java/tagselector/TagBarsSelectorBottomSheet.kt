/*
 * Builds a bottom sheet where the user toggles remote tags on and off, then resets the choice or
 * applies it. The composables keep no selection state: the caller passes selectedTags in and gets
 * changes back through onTagSelected, onReset and onApply. TagBarsSelectorBottomSheet stacks a top
 * bar and a TagGrid, and overlays an apply button on top of them. TagGrid draws one TagBar chip
 * per tag. A chip only changes look once the caller updates selectedTags and recomposes.
 */
package tagselector

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.foodinfo.ui.BottomSheetTopBar
import app.nutrition.Source
import app.recipe.editor.SizeTokens
import app.ui.badges.HorizontalStaggeredGrid
import app.ui.controls.TextLabel
import app.ui.food.SelectedBufferButton
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Draws one pill-shaped chip and reports the requested new state, which is always the opposite of
 * selected, so the caller decides whether the change happens.
 */
@Composable
fun TagBar(
    name: String,
    selected: Boolean,
    onSelect: (Boolean) -> Unit
) {
    // Modifier order matters here: the outer padding acts as a margin, clipping before clickable
    // and background keeps both the ripple and the fill inside the pill, and the inner padding
    // spaces the text. RoundedCornerShape(50) means 50 percent, so the ends are fully round. An
    // unselected chip shows the main colour at 0.4 alpha.
    TextLabel(
        modifier = Modifier.padding(horizontal = 2.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(50))
            .clickable(onClick = { onSelect(!selected) })
            .background(LocalDesignColors.current.appColorMain.copy(alpha = if (selected) 1f else 0.4f))
            .padding(horizontal = 8.dp, vertical = 6.dp),
        text = name,
        color = LocalDesignColors.current.appColorClear,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}

@Composable
fun TagBarsSelectorBottomSheet(
    tags: List<Source.Remote>,
    selectedTags: Set<Source.Remote>,
    onTagSelected: (Source.Remote, Boolean) -> Unit,
    onClose: () -> Unit,
    onReset: () -> Unit,
    onApply: () -> Unit
) {
    // The Box lets the apply button float over the bottom of the column rather than sit below it.
    Box {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomSheetTopBar(
                onClose,
                stringResource(R.string.tags_labels_title_label)
            ) {
                // Reset appears only while at least one tag is selected.
                if (selectedTags.isNotEmpty()) {
                    TextLabel(
                        modifier = Modifier.clickable(onClick = onReset),
                        text = stringResource(R.string.resetButtonPopupTitle),
                        color = colorResource(R.color.appColorMain),
                    )
                }
            }
            TagGrid(tags, selectedTags, onTagSelected)
        }

        // The button is shown whenever at least one tag is selected. It slides from half its own
        // height, so a 48 dp tall button starts 24 dp below its resting place.
        AnimatedVisibility(
            modifier = Modifier.padding(bottom = 32.dp).align(Alignment.BottomCenter),
            visible = selectedTags.isNotEmpty(),
            enter = slideInVertically(
                initialOffsetY = { fullHeight -> fullHeight / 2 }
            ) + fadeIn(),
            exit = slideOutVertically(
                targetOffsetY = { fullHeight -> fullHeight / 2 }
            ) + fadeOut()
        ) {
            // The count comes straight from selectedTags.size, so it tracks the caller's set.
            SelectedBufferButton(
                text = stringResource(R.string.search),
                count = selectedTags.size,
                onSelect = onApply
            )
        }
    }
}

@Composable
fun TagGrid(tags: List<Source.Remote>,
            selectedTags: Set<Source.Remote>,
            onTagSelected: (Source.Remote, Boolean) -> Unit) {
    HorizontalStaggeredGrid(
        modifier = Modifier
            .background(colorResource(R.color.appColorClear))
            .verticalScroll(rememberScrollState())
            .padding(8.dp),
        horizontal = Alignment.CenterHorizontally,
    ) {
        // A tag counts as selected when selectedTags contains it, so selection depends on how
        // Source.Remote defines equality.
        tags.forEach { tag ->
            TagBar(
                name = tag.name,
                selected = selectedTags.contains(tag),
                onSelect = { selected ->
                    onTagSelected(tag, selected)
                }
            )
        }

        // Trailing space of SizeTokens.smallSize plus 32 dp, which leaves room for the last chips
        // to scroll above the overlaid button and its 32 dp bottom padding.
        Spacer(
            modifier = Modifier.fillMaxWidth().height(SizeTokens.smallSize + 32.dp)
        )
    }
}
