/*
 * The states an upload can be in; Rejected and Error each carry a message.
 */
package post

sealed class UploadResult {

    object Pending : UploadResult()
    object Accepted : UploadResult()
    data class Rejected(val reason: String) : UploadResult()
    data class Error(val text: String) : UploadResult()
}
