/*
 * Carries only the optional success flag inherited from BaseResponse.
 */
package com.welledor.lightroompresets.core.rest.entities.analytics;

import com.welledor.lightroompresets.core.rest.responses.BaseResponse;

public class AppsFlyerDataResponse extends BaseResponse {
}
