/*
 * Wraps SOAP calls made with ksoap2 to one server: login, profile, dictionary, measurement,
 * message and report queries, plus two multipart HTTP POSTs for ECG records and case-history
 * images. Every request targets a URL that MakeUrl derives from mServiceAddr, and the constructor
 * sets a default address so those URLs exist from the start. Login rebuilds mHeaderList with the
 * session cookie, and most later calls send that list, so Login is expected before them.
 * Measurement uploads are queued by Upload into mUploadPool, drained by the worker thread that
 * Start launches, and reported to the Handler given to SetHandle.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import android.os.Handler;
import android.text.TextUtils;

import com.welvilio.agent.android.instrumentation.HttpInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.protocol.HTTP;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;

/**
 * Locks guard only the upload pool with its signal flag (the monitor of mUploadPool) and the
 * handler (the monitor of this object); the URL fields and mHeaderList are read and written
 * without a lock.
 */
@Instrumented
public final class SoapWrapper
{
	// 命名空间
	public static final String SOAP_NAMESPACE = "http://tempuri.org/";

	/**
	 * Type codes for Upload(int, Object, Boolean). The worker thread in Start compares each
	 * entry's mType against them to pick the cast and the upload method. An entry with any other
	 * value is never removed, so it stays in the pool.
	 */
	public static final int UPLOAD_ECG = 1;
	public static final int UPLOAD_BP = 2;
	public static final int UPLOAD_SUGAR = 3;
	public static final int UPLOAD_SPO2 = 4;
	public static final int UPLOAD_TEMP = 5;

	/**
	 * Receives upload result messages. It is read and written only while holding this object's
	 * monitor, so SetHandle can swap it while the worker runs. When it is null, results are
	 * dropped.
	 */
	private Handler mHandler;
	/**
	 * Queue of pending uploads and also the monitor the worker waits on; every access holds its
	 * lock. Entries stay until their upload succeeds, so failed ones are retried on the next
	 * signal.
	 */
	private List<UploadObject> mUploadPool = null;
	
	/**
	 * Host, optionally followed by ':port', from which every URL below is built; GetServiceIP
	 * strips the port.
	 */
	private String mServiceAddr;

	/**
	 * SOAP endpoint URLs, rebuilt together by MakeUrl whenever the address changes.
	 */
	private String mAuthUrl = null;
	private String mFamilyUrl = null;
	private String mLogicUrl = null;
	private String mOrderUrl = null;
	private String mEmrUrl = null;
	
	/**
	 * Targets of the multipart POSTs in HTTPUploadECG and HTTPUploadCaseHistory, also rebuilt by
	 * MakeUrl.
	 */
	private String mUploadEcgUrl;
	private String mUploadEcgMrCopy;
	
	/**
	 * Keeps the worker loop in Start running; Start sets it true and Destroy sets it false.
	 */
	private Boolean mbCanUploading;
	/**
	 * Wake-up flag guarded by mUploadPool. Upload (when asked), UploadNotify and Destroy set it,
	 * and the worker clears it after waking. Because of this flag, a notify sent while the worker
	 * is busy is not lost.
	 */
	private boolean mbUploadSignaled = false;
	/**
	 * Request headers sent with most SOAP calls and read by the two HTTP uploads. Login clears it,
	 * then refills it with a 'cookie' entry (when the server sent one) followed by 'Connection:
	 * close'.
	 */
	private List<HeaderProperty> mHeaderList = null;

	/**
	 * Creates both lists before setting the default address, so the URL fields are never null
	 * after construction.
	 */
	public SoapWrapper() {

		mHeaderList = new ArrayList<HeaderProperty>();
		mUploadPool = new ArrayList<UploadObject>();
		
		SetInternalServiceIP();
	}
	
	/**
	 * Clears any queued uploads and starts a background thread. The thread sleeps until signalled,
	 * then tries each pooled entry once per pass.
	 */
	public void Start () {
		mbCanUploading = true;
		
		mUploadPool.clear();

		new Thread(new Runnable() {
			public void run() 
			{
				// The flag is checked only between passes. After Destroy, the thread finishes one
				// more pass over whatever is pooled and then exits.
				while (mbCanUploading) {
				List<UploadObject> taken;
				synchronized (mUploadPool) {
					try {
						
						// Waiting in a loop on the flag, rather than with a single wait, covers
						// spurious wake-ups. A signal raised while the thread was uploading is
						// seen here at once, without blocking.
						while (!mbUploadSignaled)
							mUploadPool.wait();
						mbUploadSignaled = false;
						
					} catch (InterruptedException e) {
						// An interrupt is only logged; the pass below still runs with the current
						// pool contents.
						e.printStackTrace();
					}
					// The snapshot is taken under the lock so the slow network calls below run
					// without holding it, which lets Upload keep adding entries meanwhile.
					taken = new ArrayList<UploadObject>(mUploadPool);
				}
				// Second copy from which successful entries are removed. What remains afterwards
				// are the failures and any entries of unknown type.
				List<UploadObject> pending = new ArrayList<UploadObject>(taken);
				{
					{
						Iterator<UploadObject> iter = pending.iterator();
						while (iter.hasNext()) {
							UploadObject upload = iter.next();
							
							// ECG entries go through the multipart upload and send no handler
							// message, unlike the other four types.
							if (upload.mType == UPLOAD_ECG) {
								if (HTTPUploadECG((TelemonitorEcgTb)upload.mData))
									iter.remove();
							}
							else if (upload.mType == UPLOAD_BP) {
								// state starts at -1 for failure and becomes 0 on success, and it
								// is sent as arg1. For example, a successful blood pressure upload
								// sends MESSAGE_UPLOADBP_STATE with arg1 0 and arg2 -1; the sugar,
								// SPO2 and temperature branches below follow the same pattern.
								int state = -1;
								if (UploadBP((TelemonitorBphTb)upload.mData)) {
									state = 0;
									iter.remove();
								}
								
								// Locks this object, the same monitor SetHandle uses, so the
								// handler cannot change between the null check and the send.
								synchronized (SoapWrapper.this) {
									if (mHandler != null)
										mHandler.obtainMessage(GlobalData.MESSAGE_UPLOADBP_STATE, state, -1).sendToTarget();
								}
							}
							else if (upload.mType == UPLOAD_SUGAR)  {
								int state = -1;
								if (UploadSugar((TelemonitorSugarTb)upload.mData))  {
									state = 0;
									iter.remove();
								}
								
								synchronized (SoapWrapper.this) {
									if (mHandler != null)
										mHandler.obtainMessage(GlobalData.MESSAGE_UPLOADSUGAR_STATE, state, -1).sendToTarget();
								}
							}
							else if (upload.mType == UPLOAD_SPO2) {
								int state = -1;
								if (UploadSPO2((TelemonitorSpo2Tb)upload.mData)) {
									state = 0;
									iter.remove();
								}
								
								synchronized (SoapWrapper.this) {
									if (mHandler != null)
										mHandler.obtainMessage(GlobalData.MESSAGE_UPLOADSPO2_STATE, state, -1).sendToTarget();
								}
							}
							else if (upload.mType == UPLOAD_TEMP) {
								int state = -1;
								if (UploadTemperature((TelemonitorTemperatureTb)upload.mData))  {
									state = 0;
									iter.remove();
								}
								
								synchronized (SoapWrapper.this) {
									if (mHandler != null)
										mHandler.obtainMessage(GlobalData.MESSAGE_UPLOADTEMP_STATE, state, -1).sendToTarget();
								}
							}
						}
					}
				}
				// Removes exactly the entries this pass started with, matched by identity because
				// UploadObject keeps Object's equals. The failed entries then go back at the head,
				// ahead of anything Upload added during the pass. Example: pool [A,B], C added
				// mid-pass, A fails; removeAll leaves [C] and addAll(0,[A]) gives [A,C].
				synchronized (mUploadPool) {
					mUploadPool.removeAll(taken);
					mUploadPool.addAll(0, pending);
				}
				}
			}
		}).start();
	}
	
	/**
	 * Clears mbCanUploading and raises the signal under the pool lock, which wakes a waiting
	 * worker; it runs one final pass and leaves its loop. Entries still pooled are not discarded
	 * here.
	 */
	public void Destroy () {
		
		synchronized (mUploadPool) {
			mbCanUploading = false;
			mbUploadSignaled = true;
			mUploadPool.notify();
		}
	}
	
	/**
	 * Passing null stops result messages. The lock pairs with the worker's synchronized blocks
	 * around each send.
	 */
	public void SetHandle (Handler handler) {
		
		synchronized (this) {
			mHandler = handler;
		}
	}
	
	/**
	 * Returns the host part of mServiceAddr. For 'name:8080', indexOf gives 4 and substring(0,4)
	 * yields 'name'; without a colon, the whole address is returned.
	 */
	public String GetServiceIP () {
		int iSplit = mServiceAddr.indexOf(':');
		if (-1 == iSplit)
			return mServiceAddr;
		
		return mServiceAddr.substring(0, iSplit);
	}
	
	/**
	 * Restores the built-in address and the URL layout that includes the extra '/Srv' path
	 * segment.
	 */
	public void SetInternalServiceIP () {
		mServiceAddr = "172.16.31.31";
		MakeUrl(true);
	}
	
	public void SetCustomServiceIP (String IP) {
		if (!TextUtils.isEmpty(IP)) {
			mServiceAddr = IP;
			MakeUrl(false);
		}
	}
	
	/**
	 * Rebuilds all seven URLs from mServiceAddr. true selects the paths under '/Srv'; false
	 * selects the same paths directly under the root.
	 */
	private void MakeUrl (Boolean bDefault) {
		
		if (bDefault) {
			mAuthUrl = String.format("http://%1$s/Srv/WebServices/WSRAAuth.asmx", mServiceAddr);
			mFamilyUrl = String.format("http://%1$s/Srv/WebServices/WSRAWorkWithFamily.asmx", mServiceAddr);
			mLogicUrl = String.format("http://%1$s/Srv/WebServices/WSRALogic.asmx", mServiceAddr);
			mOrderUrl = String.format("http://%1$s/Srv/WebServices/TelemonitorService.asmx", mServiceAddr);
			mEmrUrl = String.format("http://%1$s/Srv/WebServices/EMRService.asmx", mServiceAddr);
			mUploadEcgUrl = String.format("http://%1$s/Srv/Upload/Ecg", mServiceAddr);
			mUploadEcgMrCopy = String.format("http://%1$s/Srv/Upload/CaseHistroy", mServiceAddr);
		}
		else {
			mAuthUrl = String.format("http://%1$s/WebServices/WSRAAuth.asmx", mServiceAddr);
			mFamilyUrl = String.format("http://%1$s/WebServices/WSRAWorkWithFamily.asmx", mServiceAddr);
			mLogicUrl = String.format("http://%1$s/WebServices/WSRALogic.asmx", mServiceAddr);
			mOrderUrl = String.format("http://%1$s/WebServices/TelemonitorService.asmx", mServiceAddr);
			mEmrUrl = String.format("http://%1$s/WebServices/EMRService.asmx", mServiceAddr);
			mUploadEcgUrl = String.format("http://%1$s/Upload/Ecg", mServiceAddr);
			mUploadEcgMrCopy = String.format("http://%1$s/Upload/CaseHistroy", mServiceAddr);
		}
		
	}
	
	/**
	 * Fetches the Sex dictionary from the logic endpoint and refills GlobalData's mSexMap, keyed
	 * by each item's Code. Failures are swallowed. The map is cleared only after a non-null
	 * response, so a failed call leaves the old entries, while a parse failure mid-loop leaves
	 * only the items read so far.
	 */
	public void GetDicts () {
		//
		// 初始化字典表
		//
		final String METHOD_NAME = "GetDictItems";

		final String PARAM_NAME = "dictType";
		SoapObject requestObject = new SoapObject(SoapWrapper.SOAP_NAMESPACE, METHOD_NAME);
		// 生成调用Web Service方法的SOAP请求信息。该信息由SoapSerializationEnvelope对象描述
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet switches ksoap2 to the .NET-style serialization used with the .asmx endpoints.
		// Every request in this class sets it, along with UTF-8, in the same way.
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		// DictType.Sex.toString() is the constant's name, 'Sex', and that string is what the
		// service receives as dictType.
		requestObject.addProperty(PARAM_NAME, DictType.Sex.toString());
		envelope.setOutputSoapObject(requestObject);
		// No header list is passed, so this call does not depend on a prior Login.
		HttpTransportSE ht = new HttpTransportSE(mLogicUrl);
		
		try
		{
			// 使用call方法调用WebService方法
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope);
			if (envelope.getResponse() != null)
			{
				// 获取服务器响应返回的SoapObject
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				// 解析soapObj对象
				int Count = RepsObject.getPropertyCount();
				
				GlobalData.Inst().mSexMap.clear();

				for (int i = 0; i<Count; i++)
				{
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					DictCommon comm = new DictCommon();
					comm.ReflectAssign(subOject);
					
					GlobalData.Inst().mSexMap.put(comm.Code, comm);
				}
			}
		}
		catch (Exception e) { }
	}
	
	/**
	 * Asks the family endpoint for its time and parses the reply text with Long.valueOf. It
	 * returns 0 when the call fails, the response is null or the text is not a number. No header
	 * list is sent.
	 */
	public long GetServerTime () {

		final String METHOD_NAME = "GetServerTime";
		long lRet = 0;
		
		SoapObject requestObject = new SoapObject(SoapWrapper.SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope);
			if (envelope.getResponse() != null)
			{
				String value = envelope.getResponse().toString();
				lRet = Long.valueOf(value);
			}
		}
		catch (Exception e) {}
		
		return lRet;
		
	}
	
	/**
	 * Authenticates and, on a non-null response, rebuilds the session headers that the later calls
	 * send. Returns a UserInfo filled by ReflectAssign, or null on any exception or empty
	 * response.
	 */
	public UserInfo Login (String name, String password) {
		
		final String METHOD_NAME = "Login";
		final String PARAM_CLASSTYPE = "LoginRequest";
		final String PARAM_NAME = "loginRequest";
		UserInfo info = null;
			
		SoapObject requestObject = new SoapObject(SoapWrapper.SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		SoapObject so = new SoapObject(SOAP_NAMESPACE, PARAM_CLASSTYPE);
		so.addProperty("UserLoginID", name);
		so.addProperty("UserPassword", password);
		so.addProperty("ClientID", "3");
		requestObject.addProperty(PARAM_NAME, so);
		
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mAuthUrl);
		
		// Cleared before the call, so the login request carries no headers, and a failed login
		// leaves the list empty.
		mHeaderList.clear();
		
		try
		{
			// Given a header list, ksoap2's call returns the response headers, which are scanned
			// below for the cookie.
			List HeaderList = ht.call(SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				for(Object header : HeaderList)
				{
					HeaderProperty headerProperty = (HeaderProperty) header;
					String headerKey = headerProperty.getKey();
					String headerValue = headerProperty.getValue();
					
					if(headerKey != null && headerKey.equalsIgnoreCase("set-cookie"))
					{
						HeaderProperty cookies = new HeaderProperty("cookie", headerValue);
						mHeaderList.add(cookies);
						// Only the first set-cookie header is kept, so when one exists the cookie
						// sits at index 0, where both HTTP uploads read it. Without one, index 0
						// holds the Connection header instead.
						break;
					}
				}
				
				HeaderProperty headConn = new HeaderProperty("Connection", "close");
				mHeaderList.add(headConn);
				
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				info = new UserInfo();
				info.ReflectAssign(soapObject);
			}
		}
		catch (Exception e)
		{
			info = null;
		}
		
		return info;
	}
	
	/**
	 * Requests the app record for the fixed type 'ANDROID_PATIENT_CLIENT' from the family
	 * endpoint; returns null on failure or an empty response.
	 */
	public AppInfoTb GetServerAPPInfo () {
		
		final String METHOD_NAME = "GetAppInfo";
		final String PARAM1_NAME = "appType";
		AppInfoTb info = null;
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, "ANDROID_PATIENT_CLIENT");
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				info = new AppInfoTb();
				info.ReflectAssign(soapObject);
			}
		}
		catch (Exception e)
		{
			info = null;
		}
		
		return info;
	}
	
	/**
	 * Serializes info through ReflectToSoap into a 'UserInfo' element and posts it to the auth
	 * endpoint. true means only that the call did not throw, because the response is not
	 * inspected.
	 */
	public Boolean UpdateUserInfo (UserInfo info) {
		
		final String METHOD_NAME = "UpdateUser";
		final String PARAM_CLASSTYPE = "UserInfo";
		final String PARAM_NAME = "userInfo";
		Boolean bRet = false;
			
		SoapObject requestObject = new SoapObject(SoapWrapper.SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		SoapObject so = new SoapObject(SoapWrapper.SOAP_NAMESPACE, PARAM_CLASSTYPE);
		info.ReflectToSoap(so);
		requestObject.addProperty(PARAM_NAME, so);
		
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mAuthUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			bRet = true;
		}
		catch(Exception e)
		{
		}
		
		return bRet;
	}
	
	/**
	 * Sends the user id and the two long bounds as given, and maps the single response object into
	 * an AllTaskRecordInfo; returns null on failure or an empty response.
	 */
	public AllTaskRecordInfo GetAllTaskRecordInfo (String userID, long startTime, long endTime) {
		
		final String METHOD_NAME = "GetAllTaskRecordInfo";
		final String PARAM1_NAME = "patientUserId";
		final String PARAM2_NAME = "startTime";
		final String PARAM3_NAME = "endTime";
		AllTaskRecordInfo info = null;
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, startTime);
		requestObject.addProperty(PARAM3_NAME, endTime);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				info = new AllTaskRecordInfo();
				info.ReflectAssign(soapObject);
			}
		}
		catch (Exception e)
		{
			info = null;
		}
		
		return info;
	}
	
	/**
	 * Queried against the EMR endpoint rather than the family endpoint; returns null when the call
	 * fails or returns nothing.
	 */
	public MrPatientBasicInfoTb GetPatientBasicInfo (String userID) {
		
		final String METHOD_NAME = "GetPatientBasicInfoByUserId";
		final String PARAM_NAME = "userId";
		MrPatientBasicInfoTb info = null;
		
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM_NAME, userID);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mEmrUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				info = new MrPatientBasicInfoTb();
				info.ReflectAssign(soapObject);
			}
		}
		catch (Exception e)
		{
			info = null;
		}
		
		return info;
	}
	
	/**
	 * Same pattern as UpdateUserInfo, but the element type is 'EmrPatientBasicInfoTb', the
	 * parameter is 'entity' and the target is the EMR endpoint. true only means the call returned
	 * without an exception.
	 */
	public Boolean UpdatetPatientBasicInfo (MrPatientBasicInfoTb info) {
		
		final String METHOD_NAME = "SaveOrUpdatePatientBasicInfo";
		final String PARAM_CLASSTYPE = "EmrPatientBasicInfoTb";
		final String PARAM_NAME = "entity";
		Boolean bRet = false;
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		SoapObject so = new SoapObject(SoapWrapper.SOAP_NAMESPACE, PARAM_CLASSTYPE);
		info.ReflectToSoap(so);
		requestObject.addProperty(PARAM_NAME, so);
		
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mEmrUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			bRet = true;
		}
		catch(Exception e)
		{
		}
		
		return bRet;
	}
	
	/**
	 * Sends the old and new passwords with the session headers. The response is not inspected, so
	 * true reflects only that the call completed.
	 */
	public Boolean ChangePassword (String OldPWD, String NewPWD) {
		
		final String METHOD_NAME = "ChangePWD";
		final String PARAM1_NAME = "oldPWD";
		final String PARAM2_NAME = "newPWD";
		Boolean bRet = false;
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, OldPWD);
		requestObject.addProperty(PARAM2_NAME, NewPWD);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mAuthUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			bRet = true;
		}
		catch(Exception e)
		{
		}
		
		return bRet;
	}
	
	/**
	 * Queues one entry under the pool lock. With bNotify false, the entry waits for a later Upload
	 * or UploadNotify to wake the worker, which lets several entries share one pass. Data must be
	 * of the class the worker casts to for nType, for example TelemonitorBphTb for UPLOAD_BP.
	 */
	public void Upload (int nType, Object Data, Boolean bNotify) {
		
		synchronized (mUploadPool) {
			UploadObject obj = new UploadObject(nType, Data);
			mUploadPool.add(obj);
			
			if (bNotify) {
				mbUploadSignaled = true;
				mUploadPool.notify();
			}
		}
	}
	
	/**
	 * Wakes the worker for a pass over everything pooled, including entries added earlier with
	 * bNotify false.
	 */
	public void UploadNotify () {
		synchronized (mUploadPool) {
			mbUploadSignaled = true;
			
			mUploadPool.notify();
		}
	}
	
	/**
	 * Fetches blood pressure records between the two bounds and turns each child of the response
	 * into a TelemonitorBphTb. Any exception, including a child that is not a SoapObject, empties
	 * the list, so callers get an empty list rather than a partial one.
	 */
	public List<TelemonitorBphTb> GetBPRecordByTime (String userID, long lStartTime, long lEndTime) {
		
		final String METHOD_NAME = "GetBphByRecordTime";
		final String PARAM1_NAME = "patientUserId";
		final String PARAM2_NAME = "startTime";
		final String PARAM3_NAME = "endTime";
		List<TelemonitorBphTb>ret = new ArrayList<TelemonitorBphTb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, lStartTime);
		requestObject.addProperty(PARAM3_NAME, lEndTime);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorBphTb data = new TelemonitorBphTb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}

	/**
	 * Same flow as GetBPRecordByTime, using the blood sugar method and TelemonitorSugarTb; an
	 * empty list on failure.
	 */
	public List<TelemonitorSugarTb> GetSugarRecordByTime (String userID, long lStartTime, long lEndTime) {
		
		final String METHOD_NAME = "GetBloodSugarByRecordTime";
		final String PARAM1_NAME = "patientUserId";
		final String PARAM2_NAME = "startTime";
		final String PARAM3_NAME = "endTime";
		List<TelemonitorSugarTb>ret = new ArrayList<TelemonitorSugarTb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, lStartTime);
		requestObject.addProperty(PARAM3_NAME, lEndTime);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorSugarTb data = new TelemonitorSugarTb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}

	/**
	 * Same flow for SPO2 records, parsed into TelemonitorSpo2Tb; an empty list on failure.
	 */
	public List<TelemonitorSpo2Tb> GetSPO2RecordByTime (String userID, long lStartTime, long lEndTime) {
		
		final String METHOD_NAME = "GetSpo2ByRecordTime";
		final String PARAM1_NAME = "patientUserId";
		final String PARAM2_NAME = "startTime";
		final String PARAM3_NAME = "endTime";
		List<TelemonitorSpo2Tb>ret = new ArrayList<TelemonitorSpo2Tb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, lStartTime);
		requestObject.addProperty(PARAM3_NAME, lEndTime);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorSpo2Tb data = new TelemonitorSpo2Tb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}
	
	/**
	 * Same flow for body temperature records, parsed into TelemonitorTemperatureTb; an empty list
	 * on failure.
	 */
	public List<TelemonitorTemperatureTb> GetTEMPRecordByTime (String userID, long lStartTime, long lEndTime) {
		
		final String METHOD_NAME = "GetBodyTemperatureByRecordTime";
		final String PARAM1_NAME = "patientUserId";
		final String PARAM2_NAME = "startTime";
		final String PARAM3_NAME = "endTime";
		List<TelemonitorTemperatureTb>ret = new ArrayList<TelemonitorTemperatureTb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, lStartTime);
		requestObject.addProperty(PARAM3_NAME, lEndTime);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorTemperatureTb data = new TelemonitorTemperatureTb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}
	
	/**
	 * Parses every child of the response into a TelemonitorMessageTb, whatever their count. The
	 * parameter name 'OwnerUserId' is capitalized unlike the other methods, so it must match the
	 * service exactly.
	 */
	public List<TelemonitorMessageTb> GetUserRelativeMessage (String userID) {
		
		final String METHOD_NAME = "GetNewestOneMessageRelativeUser";
		final String PARAM1_NAME = "OwnerUserId";
		List<TelemonitorMessageTb>ret = new ArrayList<TelemonitorMessageTb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorMessageTb data = new TelemonitorMessageTb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}
	
	/**
	 * Case-history records between the two bounds, read from the family endpoint; the list is
	 * emptied on any failure.
	 */
	public List<TelemonitorMrCopyTb> GetCaseHistoryByTime (String userID, long lStartTime, long lEndTime) {
		
		final String METHOD_NAME = "GetCaseHistoryByRecordTime";
		final String PARAM1_NAME = "patientUserId";
		final String PARAM2_NAME = "startTime";
		final String PARAM3_NAME = "endTime";
		List<TelemonitorMrCopyTb>ret = new ArrayList<TelemonitorMrCopyTb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, lStartTime);
		requestObject.addProperty(PARAM3_NAME, lEndTime);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorMrCopyTb data = new TelemonitorMrCopyTb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}
	
	/**
	 * The ids are passed wrapped in a KvmStringList as the 'ids' parameter. Results are parsed
	 * like GetCaseHistoryByTime, and an empty list is returned on failure.
	 */
	public List<TelemonitorMrCopyTb> GetCaseHistoryDataByIDs (List<String> ids) {
		
		final String METHOD_NAME = "GetCaseHistoryDataByIDs";
		final String PARAM_NAME = "ids";
		List<TelemonitorMrCopyTb>ret = new ArrayList<TelemonitorMrCopyTb>();
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		KvmStringList param = new KvmStringList(SOAP_NAMESPACE, ids); 
		requestObject.addProperty(PARAM_NAME, param);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++) {
					
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorMrCopyTb data = new TelemonitorMrCopyTb();
					data.ReflectAssign(subOject);
					
					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}
		
		return ret;	
	}
	
	/**
	 * Serializes msg into a 'TelemonitorMessageTb' element named 'message'. true means only that
	 * the call did not throw.
	 */
	public Boolean WriteMessage (TelemonitorMessageTb msg) {
		
		final String METHOD_NAME = "WriteMessage";
		final String PARAM_CLASSTYPE = "TelemonitorMessageTb";
		final String PARAM_NAME = "message";
		Boolean bRet = false;
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		SoapObject so = new SoapObject(SoapWrapper.SOAP_NAMESPACE, PARAM_CLASSTYPE);
		msg.ReflectToSoap(so);
		requestObject.addProperty(PARAM_NAME, so);
		
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			bRet = true;
		}
		catch(Exception e)
		{
		}
		
		return bRet;
	}

	
	/**
	 * Requests up to maxNum reports but keeps only those whose ECG_DATA_STATUS is 0, so fewer may
	 * come back. Unlike the list getters above, a failure yields null rather than an empty list,
	 * so callers must check for null.
	 */
	public List<TelemonitorReportTb> GetLastOrderReport (String userID, int maxNum) {
		
		final String METHOD_NAME = "GetUserLatestReport";
		final String PARAM1_NAME = "userId";
		final String PARAM2_NAME = "count";
		List<TelemonitorReportTb> OrderList = new ArrayList<TelemonitorReportTb>();

		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, userID);
		requestObject.addProperty(PARAM2_NAME, maxNum);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mOrderUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();
				int Count = RepsObject.getPropertyCount();
				
				for (int i = 0; i<Count; i++)
				{
					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorReportTb order = new TelemonitorReportTb();

					order.ReflectAssign(subOject);
					if (order.ECG_DATA_STATUS == 0)
						OrderList.add(order);
				}
			}
		}
		catch(Exception e)
		{
			OrderList = null;
		}
		
		return OrderList;
	}
	
	/**
	 * No result is returned and failures are swallowed, so callers cannot tell whether the status
	 * was set.
	 */
	public void SetOrderReportStatus (String serialNo, int status) {
		
		final String METHOD_NAME = "SetReportDataStatus";
		final String PARAM1_NAME = "serialNo";
		final String PARAM2_NAME = "status";

		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		requestObject.addProperty(PARAM1_NAME, serialNo);
		requestObject.addProperty(PARAM2_NAME, status);
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mOrderUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * When targetID is null or empty, FriendUserId is left out and the request carries only
	 * OwnerUserId. An empty list is returned on failure.
	 */
	public List<TelemonitorMessageTb> GetMSGConversation (String userID, String targetID) {

		final String METHOD_NAME = "GetMSGConversation";
		final String PARAM1_NAME = "OwnerUserId";
		final String PARAM2_NAME = "FriendUserId";
		List<TelemonitorMessageTb> ret = new ArrayList<TelemonitorMessageTb>();

		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;

		requestObject.addProperty(PARAM1_NAME, userID);
		if (!TextUtils.isEmpty(targetID))
			requestObject.addProperty(PARAM2_NAME, targetID);

		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);

		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			if (envelope.getResponse() != null)
			{
				SoapObject RepsObject = (SoapObject)envelope.getResponse();

				int Count = RepsObject.getPropertyCount();

				for (int i = 0; i<Count; i++) {

					SoapObject subOject = (SoapObject)RepsObject.getProperty(i);
					TelemonitorMessageTb data = new TelemonitorMessageTb();
					data.ReflectAssign(subOject);

					ret.add(data);
				}
			}
		}
		catch(Exception e)
		{
			ret.clear();
		}

		return ret;
	}
	
	/**
	 * Shared body of the four measurement uploads. It wraps the record as an element of type
	 * PARAM_CLASSTYPE named PARAM_NAME and posts it to the family endpoint. Returns true when the
	 * call completes without an exception, and only then does the worker drop the entry from the
	 * pool.
	 */
	private Boolean Upload (String METHOD_NAME, String PARAM_CLASSTYPE, String PARAM_NAME, Reflectable upload) {
		
		Boolean bRet = false;
			
		SoapObject requestObject = new SoapObject(SOAP_NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.encodingStyle = HTTP.UTF_8;
		
		SoapObject so = new SoapObject(SoapWrapper.SOAP_NAMESPACE, PARAM_CLASSTYPE);
		upload.ReflectToSoap(so);
		requestObject.addProperty(PARAM_NAME, so);
		
		envelope.setOutputSoapObject(requestObject);
		HttpTransportSE ht = new HttpTransportSE(mFamilyUrl);
		
		try
		{
			ht.call(SoapWrapper.SOAP_NAMESPACE + METHOD_NAME, envelope, mHeaderList);
			bRet = true;
		}
		catch(Exception e)
		{
		}
		
		return bRet;
	}
	
	/**
	 * The element type 'TelemonitorBphTb' happens to match the Java class name.
	 */
	private Boolean UploadBP (TelemonitorBphTb upload) {
		
		final String METHOD_NAME = "UploadBP";
		final String PARAM_CLASSTYPE = "TelemonitorBphTb";
		final String PARAM_NAME = "bph";
		
		return Upload(METHOD_NAME, PARAM_CLASSTYPE, PARAM_NAME, upload);
	}
	
	/**
	 * The element type sent is 'TelemonitorBloodSugarTb', not the Java class name, so renaming
	 * either side must keep this string unchanged.
	 */
	private Boolean UploadSugar (TelemonitorSugarTb upload) {
		
		final String METHOD_NAME = "UploadBloodSugar";
		final String PARAM_CLASSTYPE = "TelemonitorBloodSugarTb";
		final String PARAM_NAME = "bloodSugar";
		
		return Upload(METHOD_NAME, PARAM_CLASSTYPE, PARAM_NAME, upload);
	}
	
	/**
	 * The element type 'TelemonitorSpo2Tb' and the parameter 'spo2' go through the shared Upload
	 * helper unchanged.
	 */
	private Boolean UploadSPO2 (TelemonitorSpo2Tb upload) {
		
		final String METHOD_NAME = "UploadSPO2";
		final String PARAM_CLASSTYPE = "TelemonitorSpo2Tb";
		final String PARAM_NAME = "spo2";

		return Upload(METHOD_NAME, PARAM_CLASSTYPE, PARAM_NAME, upload);
	}
	
	/**
	 * The element type sent is 'TelemonitorBodyTemperatureTb', which differs from the Java class
	 * name, and the parameter name is 'bodyTemperature'.
	 */
	private Boolean UploadTemperature (TelemonitorTemperatureTb upload) {
		
		final String METHOD_NAME = "UploadBodyTemperature";
		final String PARAM_CLASSTYPE = "TelemonitorBodyTemperatureTb";
		final String PARAM_NAME = "bodyTemperature";

		return Upload(METHOD_NAME, PARAM_CLASSTYPE, PARAM_NAME, upload);
	}
	
	/**
	 * Pairs a type code with its record. equals is not overridden, so the worker's removeAll
	 * matches entries by identity.
	 */
	private class UploadObject {
		
		public int mType;
		public Object mData;
		
		public UploadObject (int type, Object data) {
			this.mType = type;
			this.mData = data;
		}
	}

	/**
	 * Dictionary kinds. A constant's name is what GetDicts sends as dictType, so renaming one
	 * changes the request; only Sex is requested in this class.
	 */
	@SuppressWarnings("unused")
	public enum DictType
	{
		// 用户角色
		UserRole,
		// 随访类型
		FlupType,
		//电池状态
		BatteryStatus,	
		//宗族/家族
		Clan,
		//性别
		Sex,
		//婚姻
		MaritalStatus,
		//职业
		OccupationType,
		//民族
		Nationality,
		//接触因素
		FlupCausedType,
		//证件类型
		UserIDType,
		//设备类型
		EquipementType,
		//通讯类型
		ContactType,
		//移植部位
		PacemakerImplantPosition,
		//ABO血型
		ABOBloodType,
		//RH血型
		RHBloodType,
		//诊断类型
		DiagnosisType,
		//起搏模式
		PMPaceMode,
		// ID类型
		IdType,
	}
		
	/**
	 * Posts one ECG record as multipart/form-data in three parts. First comes a 'params' text part
	 * of 'NAME:value' lines. Next comes the GZip-compressed original waveform, skipped on mobile
	 * data or when it is absent. Last comes the compressed standard waveform if present. Success
	 * needs HTTP 200 and 'succeed' in the body; any exception closes what was opened and returns
	 * false.
	 */
	public Boolean HTTPUploadECG (TelemonitorEcgTb ecg) {
		
		final String multipart_form_data = "multipart/form-data";
		final String twoHyphens = "--";
		final String boundary = "*****142536abcABC*****";
		// Every delimiter and part-header line ends with this platform separator.
		final String lineEnd = System.getProperty("line.separator");
		
		Boolean bRet = false;
		HttpURLConnection conn = null;
		DataOutputStream output = null;
		BufferedReader input = null;
		
		try {
			
			URL url = new URL(mUploadEcgUrl);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			
			/* 允许Input、Output，不使用Cache */
			conn.setConnectTimeout(120000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// The Cookie is the value of mHeaderList's first entry, which is the session cookie
			// only after a Login that received set-cookie. If the list is empty, get(0) throws and
			// the method returns false.
			conn.setRequestProperty("Cookie", mHeaderList.get(0).getValue());
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", multipart_form_data + "; boundary=" + boundary);
			
			conn.connect();
			
			output = new DataOutputStream(conn.getOutputStream());
	
			StringBuilder sb = new StringBuilder();
			// Each field becomes 'NAME:value\n'; for example, HEART_RATE 72 gives 'HEART_RATE:72'.
			// Fields formatted with %d must be integral or format throws, while the two %s fields
			// print a null as 'null'.
			sb.append(String.format("%1$s:%2$d\n", "HEART_RATE", ecg.HEART_RATE));
			sb.append(String.format("%1$s:%2$d\n", "PR_INTERVAL", ecg.PR_INTERVAL));
			sb.append(String.format("%1$s:%2$d\n", "QRS_DURATION", ecg.QRS_DURATION));
			sb.append(String.format("%1$s:%2$d\n", "QT_INTERVAL", ecg.QT_INTERVAL));
			sb.append(String.format("%1$s:%2$d\n", "QTc_INTERVAL", ecg.QTc_INTERVAL));
			sb.append(String.format("%1$s:%2$s\n", "P_QRS_T_AXIS", ecg.P_QRS_T_AXIS));
			sb.append(String.format("%1$s:%2$d\n", "LEADS_NUMBER", ecg.LEADS_NUMBER));
			sb.append(String.format("%1$s:%2$s\n", "DEVICE_NAME", ecg.DEVICE_NAME));
			sb.append(String.format("%1$s:%2$d\n", "RECORD_START_DATETIME", ecg.RECORD_START_DATETIME));
			sb.append(String.format("%1$s:%2$d\n", "RECORD_DURATION", ecg.RECORD_DURATION));
			sb.append(String.format("%1$s:%2$d\n", "STATE", ecg.STATE));
			
			StringBuilder sbFormField = new StringBuilder();
			sbFormField.append(twoHyphens + boundary + lineEnd);
			sbFormField.append("Content-Disposition: form-data; name=\"params\"" + lineEnd);
			sbFormField.append(lineEnd);
			// Drops the final '\n' before appending lineEnd, so the text ends with one separator,
			// not two. The builder always holds eleven lines here, so the substring length is
			// positive.
			sbFormField.append(sb.substring(0, sb.length() - 1) + lineEnd);
			// 写入form数据
			output.write(sbFormField.toString().getBytes("UTF8"));
			
			// 如果在手机数据，那么忽略原始数据
			if (!GlobalData.Inst().mbMobileData
					&& ecg.ECG_RAW_ORIGINAL != null) {
				StringBuilder sbFormDataOrg = new StringBuilder();
				sbFormDataOrg.append(twoHyphens + boundary + lineEnd);
				sbFormDataOrg.append("Content-Disposition: form-data; name=\"ECG_RAW_ORIGINAL\"; filename=\"ECG_RAW_ORIGINAL\"" + lineEnd);
				sbFormDataOrg.append("Content-Type: application/octet-stream" + lineEnd);
				sbFormDataOrg.append(lineEnd);
				
				output.write(sbFormDataOrg.toString().getBytes("UTF8"));
				// The original waveform is compressed before writing. If GZipCompress returns
				// null, CompressRaw.length throws and the whole upload returns false.
				byte [] CompressRaw = this.GZipCompress(ecg.ECG_RAW_ORIGINAL);
				output.write(CompressRaw, 0 , CompressRaw.length);
				output.write(lineEnd.getBytes("UTF8"));
			}
			
			// 标准数据上传
			if (ecg.ECG_RAW_STANDARD != null) {
				StringBuilder sbFormDataStd = new StringBuilder();
				sbFormDataStd.append(twoHyphens + boundary + lineEnd);
				sbFormDataStd.append("Content-Disposition: form-data; name=\"ECG_RAW_STANDARD\"; filename=\"ECG_RAW_STANDARD\"" + lineEnd);
				sbFormDataStd.append("Content-Type: application/octet-stream" + lineEnd);
				sbFormDataStd.append(lineEnd);
				
				output.write(sbFormDataStd.toString().getBytes("UTF8"));
				byte [] CompressRaw = this.GZipCompress(ecg.ECG_RAW_STANDARD);
				output.write(CompressRaw, 0 , CompressRaw.length);
				output.write(lineEnd.getBytes("UTF8"));
			}

			// The closing delimiter '--boundary--' ends the multipart body, and flush pushes it
			// out before the response is read.
			String strTemp = twoHyphens + boundary + twoHyphens + lineEnd;
			output.write(strTemp.getBytes("UTF8"));
			output.flush();
			
			// getResponseCode completes the request. Any code other than 200 closes the stream and
			// connection and returns false without reading the body.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				
				input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	
				StringBuilder response = new StringBuilder();
				while (true) {
					String oneLine = input.readLine();
					if (oneLine == null)
						break;
					
					response.append(oneLine + lineEnd);
				}
				
				output.close();
				input.close();
				conn.disconnect();
				
				// Success is judged by the substring 'succeed' anywhere in the body. Only then is
				// the local record flagged through EcgUploaded, keyed by user id and record start
				// time.
				bRet = -1 != response.toString().indexOf("succeed");
				if (bRet)
					GlobalData.Inst().mSQLService.EcgUploaded(ecg.USER_ID, ecg.RECORD_START_DATETIME);

			} else {
				output.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// Failure cleanup: each close is tried separately so one failing close does not skip
			// the others, and the connection is dropped last.
			if (output != null) {
				try {
					output.close();
				} catch (Exception e1) {
					;
				}
			}
			
			if (input != null) {
				try {
					input.close();
				} catch (Exception e2) {
					;
				}
			}
			
			if (conn != null)
				conn.disconnect();
			
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * Same multipart flow as HTTPUploadECG, sent to the case-history URL. It has four 'params'
	 * fields and the IMAGE bytes sent uncompressed, requests 'Connection: close' instead of
	 * keep-alive, and updates no local record on success.
	 */
	public Boolean HTTPUploadCaseHistory (TelemonitorMrCopyTb caseHistory) {
		
		final String multipart_form_data = "multipart/form-data";
		final String twoHyphens = "--";
		final String boundary = "*****142536abcABC*****";
		final String lineEnd = System.getProperty("line.separator");
		
		Boolean bRet = false;
		HttpURLConnection conn = null;
		DataOutputStream output = null;
		BufferedReader input = null;
		
		try {
			
			URL url = new URL(mUploadEcgMrCopy);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			
			/* 允许Input、Output，不使用Cache */
			conn.setConnectTimeout(120000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Cookie", mHeaderList.get(0).getValue());
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", multipart_form_data + "; boundary=" + boundary);
			
			conn.connect();
			
			output = new DataOutputStream(conn.getOutputStream());
	
			StringBuilder sb = new StringBuilder();
			// COPY_TYPE, IMAGE_TYPE and COMMENTS use %s, so nulls print as 'null'. CHECK_DATETIME
			// uses %d and must be integral.
			sb.append(String.format("%1$s:%2$s\n", "COPY_TYPE", caseHistory.COPY_TYPE));
			sb.append(String.format("%1$s:%2$s\n", "IMAGE_TYPE", caseHistory.IMAGE_TYPE));
			sb.append(String.format("%1$s:%2$s\n", "COMMENTS", caseHistory.COMMENTS));
			sb.append(String.format("%1$s:%2$d\n", "CHECK_DATETIME", caseHistory.CHECK_DATETIME));

			StringBuilder sbFormField = new StringBuilder();
			sbFormField.append(twoHyphens + boundary + lineEnd);
			sbFormField.append("Content-Disposition: form-data; name=\"params\"" + lineEnd);
			sbFormField.append(lineEnd);
			sbFormField.append(sb.substring(0, sb.length() - 1) + lineEnd);
			// 写入form数据
			output.write(sbFormField.toString().getBytes("UTF8"));
			

			// Without an image, only the params part and the closing delimiter are sent.
			if (caseHistory.IMAGE != null) {
				StringBuilder sbFormDataOrg = new StringBuilder();
				sbFormDataOrg.append(twoHyphens + boundary + lineEnd);
				sbFormDataOrg.append("Content-Disposition: form-data; name=\"CaseHistroy\"; filename=\"CaseHistroy\"" + lineEnd);
				sbFormDataOrg.append("Content-Type: application/octet-stream" + lineEnd);
				sbFormDataOrg.append(lineEnd);
				
				output.write(sbFormDataOrg.toString().getBytes("UTF8"));
				byte [] CompressRaw = caseHistory.IMAGE;
				output.write(CompressRaw, 0 , CompressRaw.length);
				output.write(lineEnd.getBytes("UTF8"));
			}

			String strTemp = twoHyphens + boundary + twoHyphens + lineEnd;
			output.write(strTemp.getBytes("UTF8"));
			output.flush();
			
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				
				input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	
				StringBuilder response = new StringBuilder();
				while (true) {
					String oneLine = input.readLine();
					if (oneLine == null)
						break;
					
					response.append(oneLine + lineEnd);
				}
				
				output.close();
				input.close();
				conn.disconnect();
				
				// As in the ECG upload, success depends on the substring 'succeed' in the body of
				// a 200 response.
				bRet = -1 != response.toString().indexOf("succeed");
			} else {
				output.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e1) {
					;
				}
			}
			
			if (input != null) {
				try {
					input.close();
				} catch (Exception e2) {
					;
				}
			}
			
			if (conn != null)
				conn.disconnect();
			
			bRet = false;
		}
		
		return bRet;
	}
	
	
	/**
	 * GZip-compresses a whole buffer in memory. finish() must come before toByteArray so the GZip
	 * trailer is already in out. Returns null if anything throws, including a null dataBuff.
	 */
	private byte [] GZipCompress(byte[] dataBuff)
	{
		byte[] CompressBuff = null;
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();   
			GZIPOutputStream compressedStream = new GZIPOutputStream(out);      
			compressedStream.write(dataBuff, 0 , dataBuff.length);
			compressedStream.finish();  
			CompressBuff = out.toByteArray();  
			
			compressedStream.close();   
			out.close();    
		}
		catch(Exception e) {}

		return CompressBuff;
	}
	
	/**
	 * Inverse of GZipCompress: reads in 1024-byte chunks until read returns -1 and joins them in a
	 * ByteArrayOutputStream. Returns null on failure, for example when the input does not start
	 * with a GZip header.
	 */
	@SuppressWarnings("unused")
	private byte [] GZipDecompress(byte[] dataBuff)
	{
		byte[] DecompressBuff = null;
		try
		{
	        ByteArrayInputStream bis = new ByteArrayInputStream(dataBuff);  
	        GZIPInputStream gzip = new GZIPInputStream(bis);  
	        byte[] buf = new byte[1024];  
	        int num = -1;  
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        while ((num = gzip.read(buf, 0, buf.length)) != -1) {  
	            baos.write(buf, 0, num);  
	        }  
	        baos.flush();  
	        DecompressBuff = baos.toByteArray();  
	        baos.close();  
	        gzip.close();  
	        bis.close();  
		}
		catch(Exception e) {}

		return DecompressBuff;
	}
}
