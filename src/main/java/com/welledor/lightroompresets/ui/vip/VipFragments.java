/*
 * Maps a paywall type id to the fragment class to create, falling back to the main paywall for
 * unknown or null ids.
 */
package com.welledor.lightroompresets.ui.vip;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class VipFragments
{
	static final String TYPE_MAIN = "main";
	static final String TYPE_OFFER = "offer";


	/**
	 * Keys match the VIP_TYPE values that the two fragments return.
	 */
	private static Map<String, Class<? extends BaseVipFragment>> VIP_FRAGMENTS = new HashMap<String, Class<? extends BaseVipFragment>>()
	{
		{
			put(TYPE_MAIN, MainVipFragment.class);
			put(TYPE_OFFER, SpecialOfferVipFragment.class);
		}
	};


	public static Class<? extends BaseVipFragment> getFragmentClassById(String id)
	{
		Class<? extends BaseVipFragment> result = VIP_FRAGMENTS.get(id);
		// For example, id "offer" gives SpecialOfferVipFragment, and any other id gives
		// MainVipFragment.
		return result == null ? Objects.requireNonNull(VIP_FRAGMENTS.get(TYPE_MAIN)) : result;
	}
}
