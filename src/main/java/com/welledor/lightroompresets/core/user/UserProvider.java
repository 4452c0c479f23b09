/*
 * Supplies the User object for the person currently using the app.
 */
package com.welledor.lightroompresets.core.user;

public interface UserProvider {

    User getCurrentUser();
}
