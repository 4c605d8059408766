/* Stand-in for Firebase Storage, which no registry here serves: stores the bytes under <content.store.dir>/firebasestorage.example/<path> and hands back https://firebasestorage.example/<path>. */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
