// Stand-in for the ad library's ad request: no ad is ever fetched, so the keywords go nowhere.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	public void setKeywords(Set<String> keywords) {
	}
}
