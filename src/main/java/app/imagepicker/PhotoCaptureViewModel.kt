/*
 * Drives an image picker screen: on start it checks storage and camera permissions, loads gallery
 * folders when storage can be read, and turns user actions into state updates or outgoing intents.
 * Permission results and loaded folders come back as inputs that reduceState folds into
 * ImagePickerState. Outward actions such as closing, taking a photo or applying a chosen image are
 * published from handleEvent. Folder loading runs off the main thread; the permission checks and
 * photo-file creation run on main.
 */
package app.imagepicker

import app.coroutines.Dispatchers
import kotlinx.coroutines.delay
import app.model.ImagesFolderDto as Folder
import mvi.viewmodel.MviViewModel
import post.toImageFolder
import app.usecase.CheckPermissionsUseCase
import app.usecase.LoadGalleryUseCase
import app.usecase.ObserveStoragePermissionUseCase
import app.usecase.SaveTempPhotoUseCase

class PhotoCaptureViewModel(
    appDispatchers: Dispatchers,
    private val getImageFoldersUseCase: LoadGalleryUseCase,
    private val checkStoragePermissionsUseCase: ObserveStoragePermissionUseCase,
    private val checkCameraPermissionsUseCase: CheckPermissionsUseCase,
    private val createPhotoFileUseCase: SaveTempPhotoUseCase,
) : MviViewModel<PickerResult, FolderLoadResult, ImagePickerState, PickerIntent>(PickerResult::class, appDispatchers) {

    /**
     * Runs both permission checks in sequence in one main-thread coroutine; a denied storage read
     * publishes Close after a 100 ms delay, yet the camera check still follows.
     */
    init {
        launchOnMain {
            var hasAccess: Boolean
            checkStoragePermissionsUseCase.execute().onSuccess {
                hasAccess = it.read
                // A granted read both starts the folder load and emits Dismissed, which
                // reduceState turns into hasStoragePermission = true.
                if (hasAccess) {
                    loadImageFolders()
                    emitInput(FolderLoadResult.Dismissed)
                } else {
                    delay(100L)
                    publishEvent(PickerIntent.Close)
                }
            }
            // The camera permission is checked whatever the storage check returned
            checkCameraPermissionsUseCase.execute().onSuccess {
                hasAccess = it
                // Idle is the input that reduceState maps to hasCameraPermission = true.
                if (hasAccess) emitInput(FolderLoadResult.Idle)
            }
        }
    }


    /**
     * Maps each loaded folder to the grid model and emits GotFolders; a failed load emits nothing,
     * so the state keeps its previous folders.
     */
    private fun loadImageFolders() {
        launchOnDefault {
            getImageFoldersUseCase.execute().onSuccess { folders: List<Folder> ->
                val gridFolders = folders.map { folder -> folder.toImageFolder() }
                emitInput(FolderLoadResult.GotFolders(gridFolders))
            }
        }
    }

    override fun initialState(): ImagePickerState = ImagePickerState.initial()

    // Side effects only; state changes for the same events happen in reduce
    override fun handleEvent(event: PickerResult, state: ImagePickerState) {
        when (event) {
            PickerResult.Started -> {
                // reduceState only ever stores zero or one uri in pickedImages, so last() returns
                // the single picked image when there is one.
                if (state.pickedImages.isEmpty()) return
                val requestedUri = state.pickedImages.last()
                publishEvent(PickerIntent.ApplySelectedImage(requestedUri))
            }

            PickerResult.Cancelled -> {
                publishEvent(PickerIntent.Discard)
                return
            }

            is PickerResult.Back -> {
                // With camera permission, a temporary photo file is created and passed on in
                // TakePhoto; without it, Reload is published instead.
                if (state.hasCameraPermission) {
                    launchOnMain {
                        createPhotoFileUseCase.execute()
                            .onSuccess { photoFile ->
                                publishEvent(PickerIntent.TakePhoto(photoFile))
                            }
                    }
                } else publishEvent(PickerIntent.Reload)
            }

            is PickerResult.ImageCropped -> publishEvent(PickerIntent.ApplySelectedImage(event.uri))

            is PickerResult.CameraPermissionResult -> {
                // A denial has no side effect here, and reduceState still records it in
                // hasCameraPermission.
                if (event.granted) {
                    launchOnMain {
                        createPhotoFileUseCase.execute()
                            .onSuccess { photoFile ->
                                publishEvent(PickerIntent.TakePhoto(photoFile))
                            }
                    }
                } else return
            }

            is PickerResult.ReadStoragePermissionResult -> {
                // A grant reloads folders in the same way as the startup path.
                if (event.granted) loadImageFolders()
                else return
            }

            else -> return
        }
    }

    override fun reduceState(
        event: FolderLoadResult,
        state: ImagePickerState
    ): ImagePickerState = when (event) {
        is FolderLoadResult.GotFolders -> state.copy(
            folders = event.folders,
            currentFolder = event.folders.firstOrNull()
        )

        // Dismissed and Idle carry no data, so each only sets its flag to true and never clears
        // it.
        FolderLoadResult.Dismissed -> {
            val hasStoragePermission = true
            state.copy(hasStoragePermission = hasStoragePermission)
        }

        FolderLoadResult.Idle -> {
            val hasCameraPermission = true
            state.copy(hasCameraPermission = hasCameraPermission)
        }

        is PickerResult.SelectFolder -> {
            // event.index must be a valid index into folders; otherwise the list access throws
            // IndexOutOfBoundsException.
            val currentFolder = state.folders[event.index]
            val isSelectingFolder = false
            state.copy(
                currentFolder = currentFolder,
                isSelectingFolder = isSelectingFolder
            )
        }

        is PickerResult.SelectImage -> {
            // Selection is single-choice: selecting "a" gives {a}, and any deselect clears the
            // set, whichever uri it names.
            val pickedImages: Set<String> =
                if (!event.selected) emptySet()
                else setOf(event.uri)

            state.copy(pickedImages = pickedImages)
        }

        is PickerResult.ImageCropped -> state.copy(pickedImages = setOf(event.uri))

        is PickerResult.ShowFolders -> {
            // Choosing a folder through SelectFolder also closes the folder list, because it sets
            // isSelectingFolder to false.
            val isSelectingFolder = event.showFolders
            state.copy(isSelectingFolder = isSelectingFolder)
        }

        is PickerResult.ReadStoragePermissionResult -> {
            // Unlike Dismissed, this input can set the flag back to false.
            val hasStoragePermission = event.granted
            state.copy(hasStoragePermission = hasStoragePermission)
        }

        is PickerResult.CameraPermissionResult -> {
            val hasCameraPermission = event.granted
            state.copy(hasCameraPermission = hasCameraPermission)
        }

        else -> state
    }
}
