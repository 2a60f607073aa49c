/*
 * The cropper measures the screen area in pixels, fits a 3:2 frame into it, and keeps a viewport
 * holding pan, zoom and angle for the image under that frame. Gestures and the rotate button
 * change only the viewport. The canvas draws the image from the viewport's offset, scale and
 * angle, then draws the frame outline on top. Save converts the viewport's visible rectangle into
 * pixels of the turned image. Angles are in radians inside the viewport and in degrees at the
 * canvas and in onCrop.
 */
package cropper

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.controls.Buttons
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.roundToInt
import ui.cropper.ClippingRect
import ui.cropper.rememberViewport

/** The recipe photo's frame: the editor shows the photo at 3:2 (RecipeDescriptionEditor.PhotoPicker). */
private const val CROP_ASPECT = 3f / 2f

/**
 * The cropper screen: [image] under a fixed 3:2 frame, moved, zoomed and turned by gestures or a
 * quarter turn at a time; [onCrop] gets the frame's rectangle in the pixels of the image turned
 * by the angle it also gets (degrees, clockwise), which is how CropImageUseCase cuts it.
 */
@Composable
fun ImageCropper(
    image: Bitmap,
    onCrop: (Rect, Float) -> Unit,
    onCancel: () -> Unit,
) {
    // This is keyed on the Bitmap, so the conversion reruns only when a different Bitmap object is
    // passed.
    val bitmap = remember(image) { image.asImageBitmap() }
    // The column's only child takes all of its height, so the cropping box fills the black screen.
    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The box's dp limits become pixels with the current density, so the frame, the image
            // sizes and the gesture deltas all share pixel units.
            val area = LocalDensity.current.run { Size(maxWidth.toPx(), maxHeight.toPx()) }
            // This is keyed on the area, so the frame is rebuilt only when the box changes size.
            val clip = remember(area) { ClippingRect.fitWithin(area, CROP_ASPECT) }
            // The viewport gets both the frame and the image's size in pixels.
            val transform = rememberViewport(clip, Size(image.width.toFloat(), image.height.toFloat()))
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(transform) {
                        // pointerInput is keyed on the viewport, so a new viewport restarts the
                        // detector bound to it. Each callback gives deltas since the previous
                        // event: pan in pixels, zoom as a factor (1 means no change) and rotation
                        // in degrees.
                        detectTransformGestures { centroid, pan, zoom, rotation ->
                            transform.panBy(pan)
                            // A pinch factor such as 1.05 zooms about the fingers' centroid.
                            transform.zoomAt(zoom, centroid)
                            // The gesture gives degrees and the viewport takes radians, so 90°
                            // becomes about 1.5708. Pure pans and pinches skip the call.
                            if (rotation != 0f) transform.rotateBy(Math.toRadians(rotation.toDouble()).toFloat())
                        }
                    }
            ) {
                // The image turns about the frame's centre, so the frame stays upright over it.
                rotate(Math.toDegrees(transform.angle.toDouble()).toFloat(), transform.clippingRect.rect.center) {
                    // Scaling is about the canvas origin, so the translation inside is scaled too.
                    // For example, an origin of (100, 50) at scale 2 draws the image's corner at
                    // (200, 100) on screen.
                    scale(transform.scale, Offset.Zero) {
                        // The image's top-left corner, before scaling, is the pan offset plus
                        // centerOffset.
                        val origin = transform.offset + transform.centerOffset
                        translate(origin.x, origin.y) { drawImage(bitmap) }
                    }
                }
                // The outline is drawn after, and outside, the rotate and scale blocks, so it
                // stays upright and unscaled over the image. A 2 dp stroke is 6 px at density 3.
                drawRect(Color.White, transform.clippingRect.topLeft, transform.clippingRect.sizeRaw, style = Stroke(2.dp.toPx()))
            }
            // Without an alignment, the button sits at the box's top-left over the canvas.
            Buttons.textButton(
                modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.crop_rotate),
                onClick = { transform.rotateCounterClockwise() },
            )
            // SpaceBetween puts Cancel at the left edge and Save at the right.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp).align(androidx.compose.ui.Alignment.BottomCenter),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Cancelling passes no rectangle and no angle back.
                Buttons.textButton(text = stringResource(R.string.cancel), onClick = onCancel)
                // Worked example: a 4000 × 3000 image turned 90° has a 3000 × 4000 box. A visible
                // rect of (-1000, -500, 1000, 833) shifts by (1500, 2000) to (500, 1500, 2500,
                // 2833). It is cut to the box, its edges are rounded to whole pixels, and it is
                // sent with 90. Cutting to the box can leave a frame that hangs over the image
                // edge no longer 3:2.
                Buttons.textButton(
                    text = stringResource(R.string.save),
                    onClick = {
                        // The frame in the turned image's pixels: content space is centred on the
                        // image, the turned image's top-left corner is half its bounding box away.
                        val turned = ClippingRect(transform.size, Offset.Zero).scaled(transform.angle).sizeRaw
                        val bounds = Rect(0f, 0f, turned.width.roundToInt().toFloat(), turned.height.roundToInt().toFloat())
                        val frame = transform.visibleRect.translate(turned.width / 2f, turned.height / 2f).intersect(bounds)
                        onCrop(
                            Rect(
                                frame.left.roundToInt().toFloat(), frame.top.roundToInt().toFloat(),
                                frame.right.roundToInt().toFloat(), frame.bottom.roundToInt().toFloat(),
                            ),
                            Math.toDegrees(transform.angle.toDouble()).toFloat(),
                        )
                    },
                )
            }
        }
    }
}
