/*
 * Draws a food picture with an optional like button overlaid on its bottom-right corner. The
 * picture loads asynchronously from the URL at a fixed 3:2 ratio. The button appears only when a
 * count is given and reports toggles through onLikedChange, so the caller holds the liked state
 * and passes it back.
 */
package app.ui.food

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun FoodImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    count: Int? = null,
    liked: Boolean = false,
    onLikedChange: (Boolean) -> Unit = {}
) {
    Box(modifier = modifier) {
        // With a null URL nothing is loaded, and the Box holds only the button, if any.
        if (imageUrl != null) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(3 / 2f)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }

        if (count != null) {
            // The 40dp offset shifts the button downward past the Box's bottom edge without
            // changing layout; a negative count is shown as 0, so -3 displays 0.
            LikeButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .offset(y = 40.dp)
                    .align(Alignment.BottomEnd),
                checked = liked,
                count = count.coerceAtLeast(0),
                callback = onLikedChange
            )
        }
    }
}
