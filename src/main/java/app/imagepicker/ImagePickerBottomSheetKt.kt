/*
 * Builds the bottom-sheet screen for picking images from device folders. It turns one
 * ImagePickerState into a top bar, an image grid, a folder list and a confirm button. Nothing here
 * keeps picking state of its own, so every tap goes back out through a callback and the screen
 * changes only when the caller sends a new state. Folder mode is toggled by passing the negated
 * current flag. A folder is reported by its list index, and a grid cell reports its url with the
 * new checked value. The folder list is animated over the grid inside one shared Box.
 */
package app.imagepicker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.request.ImageRequest
import keto.droid.zenrovel.com.ketodiettracker.R
import app.ui.controls.CheckBoxes.CommonCheckBoxStateless
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import ui.keyboard.debounceClickable
import app.ui.food.SelectedBufferButton
import indication.InteractionDefaults
import post.ImageFolder
import theme.AppTheme

/**
 * Hands each child only the state fields and callbacks it uses. When no folder is current, the
 * title falls back to the "recent" string resource.
 */
@Composable
fun ImagePickerBottomSheet(
    imagePickerState: ImagePickerState,
    onCloseClicked: () -> Unit,
    onFolderModeClicked: (Boolean) -> Unit,
    onImageSelected: (String, Boolean) -> Unit,
    onImageClicked: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onFolderSelected: (Int) -> Unit,
    onConfirm: () -> Unit,
    onPermissionRequestClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ImagePickerTopBar(
            isSelectingFolder = imagePickerState.isSelectingFolder,
            folderName = imagePickerState.currentFolder?.name ?: stringResource(R.string.recent),
            hasStoragePermission = imagePickerState.hasStoragePermission,
            onCloseClicked = onCloseClicked,
            onFolderModeClicked = onFolderModeClicked,
            onTakePhoto = onTakePhoto,
        )

        // Box children draw in declaration order, so later ones sit on top. The grid is at the
        // bottom, then the permission text, then the folder list, and the confirm button is
        // topmost.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.appColorClear))
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // The grid shows only outside folder mode and only when a current folder exists. With
            // currentFolder null, this area shows at most the permission label.
            if (!imagePickerState.isSelectingFolder && imagePickerState.currentFolder != null) {
                ImageGrid(
                    imagesUrls = imagePickerState.currentFolder.images,
                    selected = imagePickerState.pickedImages,
                    onImageSelected = onImageSelected,
                    onImageClicked = onImageClicked
                )
            }

            if (!imagePickerState.hasStoragePermission) {
                // A tap on the label calls onPermissionRequestClicked with no ripple, since
                // indication is null. remember keeps the same interaction source across
                // recompositions.
                TextLabel(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onPermissionRequestClicked
                        )
                        .align(Alignment.Center)
                        .padding(8.dp),
                    text = stringResource(R.string.txv_camera_privacy),
                    textAlign = TextAlign.Center
                )
            }

            // The fully qualified name calls the top-level AnimatedVisibility, not the ColumnScope
            // extension that the enclosing Column's receiver would also make available here.
            androidx.compose.animation.AnimatedVisibility(
                visible = imagePickerState.isSelectingFolder,
                enter = slideInVertically() + fadeIn(),
                exit = slideOutVertically() + fadeOut()
            ) {
                ImageFolders(
                    folders = imagePickerState.folders,
                    currentFolder = imagePickerState.currentFolder,
                    onFolderClicked = onFolderSelected
                )
            }

            // Visible only while at least one image is picked. The offsets are half the button's
            // own height, so a 48 px tall button starts 24 px below its resting spot.
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.BottomCenter),
                visible = imagePickerState.pickedImages.isNotEmpty(),
                enter = slideInVertically(initialOffsetY = { it / 2 }) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = { it / 2 }) + fadeOut()
            ) {
                SelectedBufferButton(
                    count = imagePickerState.pickedImages.size,
                    onSelect = onConfirm
                )
            }
        }
    }
}

/**
 * The close button sits at the start and the camera icon at the end, and both always show. The
 * centred folder switcher appears only when hasStoragePermission is true.
 */
@Composable
fun ImagePickerTopBar(
    isSelectingFolder: Boolean,
    folderName: String,
    hasStoragePermission: Boolean,
    onCloseClicked: () -> Unit,
    onFolderModeClicked: (Boolean) -> Unit,
    onTakePhoto: () -> Unit
) {
    // zIndex 2 raises the bar's drawing order above the sibling content Box, so content moving
    // into the bar's area draws beneath it.
    Box(
        modifier = Modifier
            .zIndex(2f)
            .background(colorResource(R.color.appColorLightBg), AppTheme.shapes.small)
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Buttons.imageButton(
            modifier = Modifier.align(Alignment.CenterStart),
            image = painterResource(R.drawable.ic_close_big),
            onClick = onCloseClicked
        )

        if (hasStoragePermission) {
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { onFolderModeClicked(!isSelectingFolder) }
                    .align(Alignment.Center)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Turns the arrow from 0 to 180 degrees over 250 ms when folder mode opens, and
                // back when it closes.
                val arrowAngle by animateFloatAsState(
                    targetValue = if (isSelectingFolder) 180f else 0f,
                    animationSpec = tween(250)
                )
                TextLabel(text = folderName)
                Image(
                    painter = painterResource(R.drawable.ic_arrow_dropdown_dark),
                    contentDescription = null,
                    modifier = Modifier.rotate(arrowAngle)
                )
            }
        }

        // The camera action does not depend on storage permission.
        Image(
            painter = painterResource(R.drawable.ic_photo),
            contentDescription = null,
            modifier = Modifier
                .debounceClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = InteractionDefaults.indication(),
                    onClick = onTakePhoto
                )
                .align(Alignment.CenterEnd)
        )
    }
}

@Composable
fun ImageGrid(
    imagesUrls: List<String>,
    selected: Set<String>,
    onImageSelected: (String, Boolean) -> Unit,
    onImageClicked: (String) -> Unit,
) {

    // Uses three fixed columns with 1 dp gaps. The 50 dp bottom padding lets the last row scroll
    // up past the area where the confirm button overlays the grid.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .background(colorResource(R.color.appColorClear))
            .fillMaxSize(),
        contentPadding = PaddingValues(bottom = 50.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp)
    ) {

        // The key joins the url with its selection flag, so "a.jpg" becomes "a.jpgtrue" once
        // picked. Toggling selection therefore changes the key, and the cell is treated as a new
        // item. Urls must be unique in the list, because equal urls with equal flags give equal
        // keys.
        items(
            items = imagesUrls,
            key = { it + selected.contains(it) }
        ) { url ->
            PickableImage(
                imagesUrl = url,
                onPick = { onImageSelected(url, it) },
                selected = url in selected,
                onClick = { onImageClicked(url) })
        }
    }
}

@Composable
fun ImageFolders(
    folders: List<ImageFolder>,
    currentFolder: ImageFolder?,
    onFolderClicked: (Int) -> Unit
) {
    // The bottom padding of 50 dp matches the grid's, keeping the last folder reachable above the
    // bottom overlay.
    LazyColumn(
        modifier = Modifier
            .background(colorResource(R.color.appColorClear))
            .fillMaxSize(),
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 50.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are keyed by folder name, so names must be unique within folders. The click
        // reports the position in this list, and the caller has to map it back to a folder.
        itemsIndexed(
            items = folders,
            key = { _, item -> item.name }
        ) { index, folder ->
            Folder(
                imageFolder = folder,
                selected = folder == currentFolder,
                onClick = { onFolderClicked(index) })
        }
    }
}

/**
 * Renders one folder row: a cropped 72 dp preview, the folder name, and the image count as text.
 * The whole row is the tap target.
 */
@Composable
fun Folder(
    imageFolder: ImageFolder,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = InteractionDefaults.indication(),
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = imageFolder.previewUri,
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.size(12.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            TextLabel(text = imageFolder.name)
            // The count is the size of the folder's image list, shown in the lighter text colour.
            TextLabel(
                text = imageFolder.images.size.toString(),
                color = colorResource(R.color.appColorLightText)
            )
        }

        // The check icon appears only on the current folder. It is always checked and has an empty
        // callback, so it only displays selection and cannot change it.
        if (selected) {
            CommonCheckBoxStateless(
                checked = true,
                checkedIcon = painterResource(id = R.drawable.ic_circle_1),
                uncheckedIcon = painterResource(id = R.drawable.ic_circle_0),
                callback = {}
            )
        }
    }
}

/**
 * A square grid cell with two separate tap targets. Tapping the image calls onClick, while tapping
 * the corner checkbox passes the checkbox's Boolean to onPick.
 */
@Composable
fun PickableImage(
    imagesUrl: String,
    onPick: (Boolean) -> Unit,
    selected: Boolean,
    onClick: () -> Unit,
) {
    BoxWithConstraints(
        modifier = Modifier
            .clickable(onClick = onClick)
            .aspectRatio(1f)
    ) {
        // Asks Coil to decode at the cell's measured width in pixels rather than full resolution.
        // For example, a 120 dp cell at density 3 requests 360 px.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imagesUrl)
                .size(LocalDensity.current.run { maxWidth.roundToPx() })
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier
                .padding(4.dp)
                .align(Alignment.TopEnd),
            contentAlignment = Alignment.TopStart
        ) {
            // The checked state comes only from the selected parameter, so the box stays as drawn
            // until the parent recomposes with a new selection set.
            CommonCheckBoxStateless(
                checked = selected,
                checkedIcon = painterResource(id = R.drawable.ic_circle_1),
                uncheckedIcon = painterResource(id = R.drawable.ic_circle_0),
                callback = onPick
            )
        }
    }
}
