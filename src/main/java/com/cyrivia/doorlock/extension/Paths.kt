package com.cyrivia.doorlock.extension

import java.io.File

/**
 * True only for a file or folder on disk; an empty path or a URL gives false.
 */
fun isExistPath(path: String): Boolean {
    return path != "" && File(path).exists()
}
