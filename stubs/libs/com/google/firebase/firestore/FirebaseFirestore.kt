// Stands for firebase-firestore (com.google.firebase:firebase-firestore), which no registry serves:
// only what the app calls. Documents are kept on this machine, one JSON file each under the app's
// files dir: firestore/<collection>/<id>.json. A server timestamp is the write time in epoch ms.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import java.io.File
import java.util.UUID

class FirebaseFirestore private constructor(private val root: File) {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(File(root, collectionPath))

    companion object {
        /** The store of the default FirebaseApp. */
        @JvmStatic
        fun getInstance(): FirebaseFirestore =
            FirebaseFirestore(File(FirebaseApp.getInstance().applicationContext.filesDir, "firestore"))
    }
}

class CollectionReference internal constructor(private val dir: File) {

    /** Writes [data] (a map, or an object Gson can write) as a new document with a generated id. */
    fun add(data: Any): Task<DocumentReference> = try {
        val now = System.currentTimeMillis()
        val document = if (data is Map<*, *>) {
            data.mapValues { (_, value) -> if (value is FieldValue) now else value }
        } else {
            data
        }
        val id = UUID.randomUUID().toString().replace("-", "").take(20)
        dir.mkdirs()
        File(dir, "$id.json").writeText(Gson().toJson(document))
        Tasks.forResult(DocumentReference(id))
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class DocumentReference internal constructor(val id: String)

/** A value the store fills in when it writes the document. */
class FieldValue private constructor() {
    companion object {
        private val SERVER_TIMESTAMP = FieldValue()

        @JvmStatic
        fun serverTimestamp(): FieldValue = SERVER_TIMESTAMP
    }
}
