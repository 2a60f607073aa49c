/*
 * Stores cache entries on disk through a size-bounded DiskLruCache, under the app's Cache
 * interface. Every caller key is hashed to an MD5 hex name before it reaches the underlying cache,
 * so any string maps to a fixed-length file name. Each entry holds two files, slot 0 for metadata
 * and slot 1 for data. The private editor and snapshot wrappers turn that slot layout into named
 * paths: a snapshot can reopen an editor, and an editor can produce a new snapshot.
 */
package app.cache

import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    private val fileSystem: FileSystem,
    dispatcher: DispatcherProvider,
) : Cache {
    private val diskLruCache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Hashes the key into the hex string used as the entry name.
     */
    private fun hashKey(key: String): String {
        // An MD5 digest is 16 bytes, so every entry name is 32 hex characters whatever the key
        // length.
        return key.encodeUtf8().md5().hex()
    }

    override fun edit(key: String): Cache.Editor? {
        val editor = diskLruCache.edit(hashKey(key))

        return if (editor != null) {
            DiskEditor(editor)
        } else {
            null
        }
    }

    override fun getFileSystem(): FileSystem {
        return fileSystem
    }

    override fun get(key: String): Cache.Snapshot? {
        val snapshot = diskLruCache.get(hashKey(key))

        return if (snapshot != null) {
            DiskSnapshot(snapshot)
        } else {
            null
        }
    }

    private class DiskEditor(private val editor: DiskLruCache.Editor) : Cache.Editor {
        /**
         * These slot indices must match DiskSnapshot's, so data written through an editor is read
         * back from the same file.
         */
        override val data: Path
            get() = editor.file(1)
        override val metadata: Path
            get() = editor.file(0)

        override fun newSnapshot(): DiskSnapshot? {
            val snapshot = editor.newSnapshot()
            return if (snapshot != null) DiskSnapshot(snapshot) else null
        }

        override fun abort() {
            editor.abort()
        }
    }

    private class DiskSnapshot(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {
        override val data: Path
            get() = snapshot.file(1)
        override val metadata: Path
            get() = snapshot.file(0)

        override fun edit(): DiskEditor? {
            return snapshot.edit()?.let { DiskEditor(it) }
        }

        override fun close() {
            snapshot.close()
        }
    }
}
