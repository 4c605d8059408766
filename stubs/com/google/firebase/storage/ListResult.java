/* Stand-in for Firebase Storage, which no registry here serves: stores the bytes under <content.store.dir>/firebasestorage.example/<path> and hands back https://firebasestorage.example/<path>. */
package com.google.firebase.storage;

import java.util.List;

public class ListResult {
    private final List<StorageReference> items;

    ListResult(List<StorageReference> items) {
        this.items = items;
    }

    public List<StorageReference> getItems() {
        return items;
    }
}
