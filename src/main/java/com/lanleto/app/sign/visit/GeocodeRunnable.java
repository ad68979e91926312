package com.lanleto.app.sign.visit;

import android.location.Address;

import com.amap.api.maps2d.model.LatLng;
import com.lanleto.AppState;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 获取地址信息的Runnable
 */
final class GeocodeRunnable implements Runnable 
{
	/** 经纬度 */
	private final LatLng location;
	/**
	 * Package-visible so UpdateAdapterRunnable can reach the activity through this task.
	 */
	final VisitAddressInfoActivity activity;

	GeocodeRunnable(VisitAddressInfoActivity activity, LatLng location) 
	{
		this.activity = activity;
		this.location = location;
	}

	@Override
	public final void run() 
	{
		if (this.activity.dataList != null)
		{
			for (int i = 0; i < this.activity.dataList.size(); i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				// Type "1" marks entries whose companyid equals the user's companyId, type "2"
				// all others.
				if(AppState.getInstance().companyId.equals(this.activity.dataList.get(i).get("companyid")))
				{
					map.put("type", "1");
				}
				else
				{
					map.put("type", "2");
				}
				map.put("name", this.activity.dataList.get(i).get("posname"));
				this.activity.locationItems.add(map);
			}
		}
		// 解析地理位置名称
		List<Address> addresses = null;
		try
		{
			// Ten is the maximum number of results requested for this point.
			addresses = this.activity.geocoder.getFromLocation(this.location.latitude, this.location.longitude, 10);
			if (addresses != null && addresses.size() > 0) 
			{
				/** 拼接地理位置 */
				for (int index = 0; index < addresses.size(); index++)
				{
					Address address = addresses.get(index);
					// address is reset for each match, so each entry holds one match's text: admin
					// area "A", no sub-locality and feature "C" give "AC".
					this.activity.address = "";
					if (address.getAdminArea() != null) 
					{
						this.activity.address += address.getAdminArea();
					}
					if (address.getSubLocality() != null) 
					{
						this.activity.address += address.getSubLocality();
					}
					if (address.getFeatureName() != null) 
					{
						this.activity.address += address.getFeatureName();
					}
					this.activity.addressNames.add(this.activity.address);
				}
				if(addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).equals("中国"))
				{
					if(this.activity.addressNames!=null)
					{
						this.activity.addressNames.clear();
					}
					if(addresses.get(0) != null)
					{
						int count = 0;
						switch(count)
						{
							default:
							while(count < 10)
							{
								if (addresses.get(0).getAddressLine(count) != null)
								{
									this.activity.addressNames.add(addresses.get(0).getAddressLine(count));
								}
								count++;
							}
							break;
						}
					}
				}
				for (int i = 0; i < this.activity.addressNames.size(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					// Every collected name becomes a type "3" entry, placed after the saved
					// positions.
					map.put("type", "3");
					map.put("name", this.activity.addressNames.get(i));
					this.activity.locationItems.add(map);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		this.activity.runOnUiThread(new UpdateAdapterRunnable(this));
	}
}
