/*
 * Holds one promoted app (its id, store package name, image URL and downloaded bitmap); equality
 * compares only the package name.
 */
package net.brivabex.ads.promote;

import android.graphics.Bitmap;

public class AdPromote {
	public String id;
	public String playstoreId;
	public String bitmapUrl;
	public Bitmap bitmap;
	
    @Override
    public boolean equals(Object obj)
    {
    	return playstoreId.equals(((AdPromote)obj).playstoreId);
    }
}
