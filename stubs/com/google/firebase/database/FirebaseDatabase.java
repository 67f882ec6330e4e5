/*
 * Stand-in for Firebase Realtime Database, which no registry serves: a small working replacement
 * whose database is the JSON tree in the file that the system property "firebase.database.file"
 * names (stubs/database.json by default).
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty("firebase.database.file", "stubs/database.json"));
    }
}
