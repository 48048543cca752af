/*
 * Stand-in for Firebase Auth's FirebaseUser (a sign-in service, not served): each token asked for
 * is a fresh one.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseUser {

    /**
     * forceRefresh is ignored; Firebase reuses a cached token unless forced.
     */
    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        return new Task<>(new GetTokenResult(UUID.randomUUID().toString()));
    }
}
