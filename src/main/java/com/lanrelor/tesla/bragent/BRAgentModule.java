/*
 * Exposes an APM agent to Weex JavaScript. Calling init registers the module under the name
 * "BRAgent". Script then calls start with an options map to configure and launch the agent on the
 * instance's context, and after that forwards member id, page start and end, events and user info
 * to Statistics. Each option in start is read only when its key is present; otherwise its default
 * stays.
 */
package com.lanrelor.tesla.bragent;

import com.welvilio.agent.android.Welvilio;
import com.welvilio.agent.android.harvest.Statistics;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class BRAgentModule extends WXModule {
	/**
	 * Kept per module instance, so a token given to one start call remains for later calls on the
	 * same instance.
	 */
	private String Token="YOUR_WELVILIO_APP_TOKEN";
	public static void init() {
		try {
			// A failed registration is only printed, so the "BRAgent" name is then unavailable to
			// script.
			WXSDKEngine.registerModule("BRAgent",BRAgentModule.class);
		} catch (WXException e) {
			e.printStackTrace();
		}
	}
	@JSMethod
	public void start(Map param){
		//声明需要使用的变量


		if (param.containsKey("token"))
		{
			Token=(String)param.get("token");
		}

		String ConfigUrl="https://apm.example/config";
		if (param.containsKey("ConfigUrl"))
		{
			ConfigUrl=(String)param.get("ConfigUrl");
		}

		boolean NougatEnable=true;
		if (param.containsKey("NougatEnable"))
		{
			// The value must be a Boolean: another type throws ClassCastException, and a null
			// value throws NullPointerException on unboxing; the same holds for the two flags
			// below.
			NougatEnable=(Boolean) (param.get("NougatEnable"));
		}
		boolean CrashReportingEnabled=true;
		if (param.containsKey("CrashReportingEnabled"))
		{
			CrashReportingEnabled= (Boolean) (param.get("CrashReportingEnabled"));
		}
		boolean AsynchronismEnabled=false;
		if (param.containsKey("AsynchronismEnabled"))
		{
			AsynchronismEnabled= (Boolean) (param.get("AsynchronismEnabled"));
		}
		float RateOfLaunch=1.0f;
		if (param.containsKey("RateOfLaunch"))
		{
			// A JS number arrives as Double, Integer or BigDecimal: taken as any Number.
			RateOfLaunch=((Number)(param.get("RateOfLaunch"))).floatValue();
		}
		String channelId="xiaomi";
		if (param.containsKey("channelId"))
		{
			channelId=(String)param.get("channelId");
		}
		// Needs mWXSDKInstance to be set, so start must be called through a module bound to a Weex
		// instance.
		Welvilio.withApplicationToken(Token)
				.withConfigUrl(ConfigUrl)
				.withNougatEnable(NougatEnable)
				.withCrashReportingEnabled(CrashReportingEnabled)
				.withAsynchronismEnabled(AsynchronismEnabled)
				.withRateOfLaunch(RateOfLaunch)
				.withChannelId(channelId)
				.start(this.mWXSDKInstance.getContext());


	}
	@JSMethod
	public void onMemberId(String memberId)
	{
		Statistics.onMemberId(memberId);
	}
	@JSMethod
	public void onPageStart(String pageName,String eventName)
	{
		Statistics.onPageStart(pageName,eventName);
	}
	@JSMethod
	public void onPageEnd(String pageName,String eventName)
	{
		Statistics.onPageEnd(pageName,eventName);
	}
	@JSMethod
	public void onEvent(String eventCategory,String eventLabel)
	{
		Statistics.onEvent(eventCategory,eventLabel);
	}
	/**
	 * 设置用户信息
	 */
	@JSMethod
	public void setUserInfo(Map param)
	{
		Statistics.setUserInfo(param);

	}
}
