/*
 * Interface through which callers obtain the app's BillingManager instance.
 */
package com.welledor.lightroompresets.core.billing;

public interface BillingProvider {

    BillingManager getBillingManager();
}
