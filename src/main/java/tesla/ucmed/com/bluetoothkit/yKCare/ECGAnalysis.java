/*
 * Analyses ECG records on a background worker. ECGAdd() stores each record, makes it current and
 * wakes the worker started by start(). The worker runs ProcessAnalysis() while holding the
 * m_Detect monitor, so adding a record waits for any running analysis to finish. ProcessAnalysis
 * prepends samples left from the previous record, runs beat detection on lead 0, sets the record's
 * STATE from the detected beats and RR intervals, and keeps the samples after the last T wave for
 * the next round. It then uploads according to GlobalData settings; on mobile data only abnormal
 * records are sent, along with earlier ones, and ECGAdd() uploads records arriving within the
 * upload-rule window after an abnormal one.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import java.util.ArrayList;
import java.util.Collections;

import tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect.ECGModel;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.Signals;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;
import tesla.ucmed.com.bluetoothkit.yKCare.utils.ECGDetect;

public class ECGAnalysis {
	static int TACHYCARDIA_HR = 120;	//窦性心动过速最小HR值
	static int BRADYCARDIA_HR =  50;	//窦性心动过缓最大HR值
	static int ARREST_TIME    =   2;	//窦性停搏时间（单位：秒s）
	
	private TelemonitorEcgTb m_CurEcgTb;	// 当前的分析心电记录
	private Signals m_CurSignals;			// 当前的分析心电信号
	private double[] m_LeftEcgData;			// 未处理的数据
	private ECGDetect m_Detect;				// 心电检测对象
	private boolean  mbCanAnalysis;			// 是否可以分析
	/**
	 * Start time of the last abnormal record found on mobile data; ECGAdd() uploads later records
	 * directly while they fall within the rule window after it.
	 */
	private long mUnNormalECG_START_DATETIME;	// 最后的异常记录时间

	public ECGAnalysis() {
		m_CurEcgTb = null;		// 当前的分析心电记录
		m_CurSignals = null;	// 当前的分析心电信号
		m_LeftEcgData = null;	// 未处理的数据
		mbCanAnalysis = false;
		mUnNormalECG_START_DATETIME = 0;
		m_Detect = new ECGDetect();
	}

	private void ProcessAnalysis() {
		int inputfreq = m_CurSignals.mRhythmSamplesPerSecond;
		
		// 塞入检测源数据
		int length0 = m_CurSignals.mLead[0].mRhythm.length;
		int lengthLeft = 0;
		if(m_LeftEcgData != null)
			lengthLeft = m_LeftEcgData.length;

		// Leftover samples go first so a beat split across two records is detected whole; e.g. 190
		// leftover plus 2500 new samples give 2690 inputs.
		int inputLength = length0 + lengthLeft;
        double[] inputSamples = new double[inputLength];
        if(m_LeftEcgData != null)
        	System.arraycopy(m_LeftEcgData, 0, inputSamples, 0, lengthLeft);
        for(int i = 0; i < length0; i ++)
        	inputSamples[i + lengthLeft] = m_CurSignals.mLead[0].mRhythm[i];
        
        // 开始分析，保证R位置正确
    	boolean IsUnNormal = false;
        ArrayList<ECGModel> results = m_Detect.analysis(inputSamples, inputfreq); 
        if(results != null) {
        	for(ECGModel result : results) {
        		// Any beat flagged preBeat sets STATE 5 and skips the interval checks below.
        		if(result.preBeat){
        			m_CurEcgTb.STATE = 5;
        			IsUnNormal = true;
        		}
        	}
        	// 将剩余的数据放置在m_LeftEcgData中以备下次分析
        	int LastTPos = results.get(results.size() - 1).T;
        	// A last T position of 0 is treated as the end of the input, leaving nothing to carry
        	// over.
        	if(LastTPos == 0) LastTPos = inputLength;
        	// Ten samples past the last T are skipped; e.g. inputLength 2690 and last T 2500 give
        	// splice 2510, keeping 180 samples.
        	int nSplicePos = LastTPos + 10;
        	if(nSplicePos >= inputLength)
        		m_LeftEcgData = null;
        	else{
        		m_LeftEcgData = new double[inputLength - nSplicePos];
        		System.arraycopy(inputSamples, nSplicePos, m_LeftEcgData, 0, inputLength - nSplicePos);
        	}
        }
        else{
        	// A null detection result sets STATE 50, drops the leftover and skips the rate checks.
        	m_CurEcgTb.STATE = 50;
        	m_LeftEcgData = null;
        	IsUnNormal = true;
        }

        // 检测结果，查看R的间隔时间，是否有室性早搏、房性早搏、心率过速、心率过缓、窦性停搏
        if(! IsUnNormal){
	        // results is non-null here, since a null result already marked the record abnormal;
	        // fewer than two beats give no intervals.
	        int rrCount = results.size() - 1;
	        if(rrCount > 0) {
		        int[] RRs = new int[rrCount];
		        int TotalRR = 0;
		        int i;
		        for(i = 0; i < rrCount; i ++){
		        	int rr = results.get(i + 1).R - results.get(i).R;
		        	RRs[i] = rr;
		        	TotalRR += rr;
		        }
		        // Integer mean of the RR intervals in samples; the first interval that breaks a
		        // rule sets STATE and stops, so the order of checks decides which code is kept.
		        int RRAve = TotalRR / rrCount;
		        for(i = 0; i < rrCount; i ++){
		        	// E.g. at 250 samples per second an RR of 100 gives hr = 250*60/100 = 150, at
		        	// least TACHYCARDIA_HR, and msHr = 100*1000/250 = 400.
		        	int hr = inputfreq * 60 / RRs[i];
		        	int msHr = RRs[i] * 1000 / inputfreq;
		        	if(RRs[i] >= 1.5 * RRAve) {
		        		m_CurEcgTb.STATE = 4;
		        		IsUnNormal = true;
		        		break;
		        	}
		        	if(RRs[i] <= 0.75 * RRAve) {
		        		m_CurEcgTb.STATE = 5;
		        		IsUnNormal = true;
		        		break;
		        	}
		        	if(hr >= TACHYCARDIA_HR) {
		        		m_CurEcgTb.STATE = 2;
		        		IsUnNormal = true;
		        		break;
		        	}
		        	if(hr <= BRADYCARDIA_HR) {
		        		m_CurEcgTb.STATE = 3;
		        		IsUnNormal = true;
		        		break;
		        	}
		        	if(msHr >= ARREST_TIME * 1000) {
		        		m_CurEcgTb.STATE = 50;
		        		IsUnNormal = true;
		        		break;
		        	}
		        }
	        }
        }
        
        if(! IsUnNormal){
        	// Minimum beat count at BRADYCARDIA_HR over the record duration; e.g. a duration of
        	// 10000 gives 10000*50/60000 = 8, so fewer detected beats set STATE 50.
        	int minBeatCount = m_CurEcgTb.RECORD_DURATION * BRADYCARDIA_HR / 60000;
        	if (results.size() < minBeatCount){
        		m_CurEcgTb.STATE = 50;
        		IsUnNormal = true;
        	}
        }
        
        if(results != null){
        	// Empties the result list and releases its capacity.
        	results.clear();
        	results.trimToSize();
        }
        
        // 检查当前数据是否需要上传
        if(GlobalData.Inst().mbECGAllUpload){ // 上传所有
        	// Skips records already marked uploaded and marks this one after sending.
        	if(m_CurEcgTb.IS_UPLOAD == 0){
        		GlobalData.Inst().mSoapWrapper.Upload(SoapWrapper.UPLOAD_ECG, m_CurEcgTb, true);
        		m_CurEcgTb.IS_UPLOAD = 1;
        	}
        }
        else{
        	if(! GlobalData.Inst().mbMobileData){ // 非移动流量需要上传
        		if(m_CurEcgTb.IS_UPLOAD == 0){
        			GlobalData.Inst().mSoapWrapper.Upload(SoapWrapper.UPLOAD_ECG, m_CurEcgTb, true);
            		m_CurEcgTb.IS_UPLOAD = 1;
        		}
        	}
        	else{ // 移动流量只有异常检出数据采用上传       		
	        	if(IsUnNormal){
	        		mUnNormalECG_START_DATETIME = m_CurEcgTb.RECORD_START_DATETIME;
	        		// 拼出上传列表并上传之前的心电信号
	    			boolean bUpload = false;
	    			ArrayList<TelemonitorEcgTb> pool = new ArrayList<TelemonitorEcgTb>();
	    			pool.add(m_CurEcgTb);
	    			// Number of earlier records to add, one per 10 units of the rule; e.g. a rule
	    			// of 30 reaches back up to 3 records and stops early when none older is
	    			// stored.
	    			int packages = GlobalData.Inst().mECGUploadRule / 10;	//单位为10s
	    			
	    			TelemonitorEcgTb beforeecg = m_CurEcgTb;
	    			for(int i = packages; i > 0; i --){
	    				beforeecg = GlobalData.Inst().mSQLService.GetLastEcgRecordBefroeTime(beforeecg.USER_ID, beforeecg.RECORD_START_DATETIME, true);
	    				if(beforeecg == null) break;
	    				pool.add(beforeecg);
	    			}
	    			
	    			// 按时间顺序上传尚未上传的数据
	    			Collections.reverse(pool);
	    			for(int i = 0; i < pool.size(); i ++){
	    				TelemonitorEcgTb ecg = pool.get(i);
	    				if(ecg.IS_UPLOAD == 0){
	    					// These uploads pass false as the last argument and are followed by a
	    					// single UploadNotify() if any were sent.
	    					GlobalData.Inst().mSoapWrapper.Upload(SoapWrapper.UPLOAD_ECG, ecg, false);
	    					bUpload = true;
	    				}
	    			}
	    			pool.clear();
	    			if(bUpload)
	    				GlobalData.Inst().mSoapWrapper.UploadNotify();
	            }
        	}
        }
	}
	
	public void start() {
		mbCanAnalysis = true;
		new Thread(new Runnable() {
			public void run() {
		        while(mbCanAnalysis) {
		        	// The worker holds m_Detect during analysis, so ECGAdd() and stop() block
		        	// until the current record is done; notify() wakes it only while it is inside
		        	// wait().
		        	synchronized(m_Detect) {			        	
			        	try {
			        		m_Detect.wait();
			        		// Rechecked after waking because stop() also notifies.
			        		if(mbCanAnalysis) ProcessAnalysis();		        		
			        	} 
			        	catch(Exception e) {
			        		e.printStackTrace();
			        	}
		        	}
		        }
			}
		}).start();
	}

	public void stop() {
		synchronized(m_Detect) {
			// The flag is cleared before notify and under the lock, so the woken worker skips
			// analysis and leaves its loop.
			mbCanAnalysis = false;
			m_Detect.notify();
		}
	}

	public void ECGAdd(TelemonitorEcgTb ecg, Signals ss, boolean IsPanic) {
		synchronized(m_Detect) {
			// 如果在最后一次异常记录之后的上传规则时间之内，直接上传
			if(mUnNormalECG_START_DATETIME + GlobalData.Inst().mECGUploadRule * 1000 >= ecg.RECORD_START_DATETIME &&
					ecg.IS_UPLOAD == 0){
				// E.g. with a rule of 30, a record starting up to 30000 after the last abnormal
				// start is uploaded at once and marked; this check also runs for panic records.
				GlobalData.Inst().mSoapWrapper.Upload(SoapWrapper.UPLOAD_ECG, ecg, true);
				ecg.IS_UPLOAD = 1;
			}
			
			if(IsPanic){
				// A panic record is neither stored nor analysed; the leftover samples are
				// discarded so the next analysis starts fresh.
				m_LeftEcgData = null;
			}
			else{
				GlobalData.Inst().mSQLService.AddEcgRecord(ecg);
				m_CurEcgTb = ecg;
				m_CurSignals = ss;
				// Wakes the worker, which analyses m_CurEcgTb and m_CurSignals once this method
				// releases the lock.
				m_Detect.notify();
			}
		}
	}
}
