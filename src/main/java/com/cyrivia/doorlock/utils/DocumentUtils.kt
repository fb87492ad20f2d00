/*
 * Turns a Uri into a filesystem path string, or null when it cannot. getPath chooses a branch from
 * the Uri's shape. For document Uris it goes by authority: external storage ids map onto the
 * external storage directory, while download and media ids are turned into content Uris. Plain
 * content Uris, and the content Uris built for downloads and media, are passed to getDataColumn,
 * which reads the "_data" column of the first matching row. File Uris return their path unchanged.
 */
package com.cyrivia.doorlock.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object DocumentUtils {

    /** Method for return file path of Gallery image */
    fun getPath(context: Context, uri: Uri): String? {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // A docId has the form "volume:relative/path"; "primary:DCIM/a.jpg" splits into
                // ["primary", "DCIM/a.jpg"].
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":")
                        .toTypedArray()
                // The volume name is compared ignoring case, and only the primary volume is
                // mapped; any other volume returns null.
                return if ("primary".equals(split[0], ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else {
                    null
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // The document id is parsed with Long.valueOf, so an id that is not a number
                // throws NumberFormatException, which getPath does not catch.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(
                        id
                    )
                )
                return getDataColumn(
                    context,
                    contentUri,
                    null,
                    null
                )
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":")
                        .toTypedArray()
                // For "image:42", type is "image" and split[1] is "42", which becomes the _id
                // bound in the selection below.
                val type = split[0]
                // An unknown type gives a null Uri; getDataColumn then skips the query and returns
                // null.
                val contentUri: Uri? = when (type) {
                    "image" -> {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }

                    "video" -> {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }

                    "audio" -> {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }

                    else -> null
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                return getDataColumn(
                    context,
                    contentUri,
                    selection,
                    selectionArgs
                )
            }
        } else if (("content".equals(uri.scheme, ignoreCase = true))) {
            // A plain content Uri is queried with no selection, and the first row's _data is
            // taken.
            return getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        // Also reached when a document Uri's authority matches none of the three checks.
        return null
    }

    private fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?,
    ): String? {
        // The cursor is declared outside the try so that finally can close it, including when a
        // return or an exception leaves the block.
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )
        try {
            cursor = uri?.let {
                context.contentResolver.query(
                    it, projection, selection, selectionArgs,
                    null
                )
            }
            // An empty result makes moveToFirst return false, so null is returned; only the first
            // row is ever read.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the result has no
                // _data column; finally still closes the cursor before the exception reaches the
                // caller.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        // The authority is compared as an exact string, so a Uri with a null authority gives
        // false.
        return "com.android.externalstorage.documents" == uri.authority
    }


    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }


    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
