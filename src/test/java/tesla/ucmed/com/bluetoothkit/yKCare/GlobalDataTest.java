/*
 * Checks GlobalData against OfficeServer. It signs in through the SOAP wrapper and stores an ECG
 * record locally, then waits for GlobalData's own check of open reports to upload the record to
 * the server's ward and mark it uploaded. It then points GlobalData at an address with no server
 * and checks that an upload fails and the record stays unuploaded. setUp runs Init, LoadSavedInfo
 * and Start in that order on the shared instance.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.OfficeServer;
import server.Telemonitor;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;

@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {
    private GlobalData data;

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Before
    public void setUp() {
        data = GlobalData.Inst();
        data.Init(RuntimeEnvironment.getApplication());
        data.LoadSavedInfo();
        data.Start();
    }

    @After
    public void tearDown() {
        // The signed-in user is cleared by hand before Destroy so the next setUp starts signed
        // out.
        data.mUserInfo = null;
        data.Destroy();
    }

    @Test
    public void signedInTheRecordsOfAnOpenReportGoUpAndAreMarked() throws Exception {
        // A wrong password gives no user.
        assertNull(data.mSoapWrapper.Login("patient1", "654321"));
        data.mUserInfo = data.mSoapWrapper.Login("patient1", "123456");
        assertEquals("U2001", data.mUserInfo.UserId);
        assertEquals("李明", data.mSoapWrapper.GetPatientBasicInfo("U2001").PATIENT_NAME);
        assertEquals("R3001", data.mSoapWrapper.GetLastOrderReport("U2001", 3).get(0).SERIAL_NO);

        long now = System.currentTimeMillis();
        // Stored a minute in the past and not yet uploaded.
        data.mSQLService.AddEcgRecord(record(now - 60000));
        // The check of the open reports first runs 6 s after Init.
        Telemonitor.Ward ward = OfficeServer.state().telemonitor;
        // Polls every 100 ms for up to 30 s until the server lists no open report for the user,
        // which the test takes as the check having run.
        for (int i = 0; i < 300 && data.mSoapWrapper.GetLastOrderReport("U2001", 3).size() > 0; i++) {
            Thread.sleep(100);
        }
        Map<String, String> uploaded;
        // The server writes ward.ecgs from its own threads, so the list is read under the ward's
        // lock.
        synchronized (ward) {
            assertEquals(1, ward.ecgs.size());
            uploaded = ward.ecgs.get(0);
        }
        assertEquals("U2001", uploaded.get("USER_ID"));
        assertEquals("72", uploaded.get("HEART_RATE"));
        assertEquals(String.valueOf(now - 60000), uploaded.get("RECORD_START_DATETIME"));
        // Matches the 1000-byte raw array that record sets.
        assertEquals("1000", uploaded.get("ECG_RAW_STANDARD"));
        // The uploaded record is marked, so no unuploaded records are left across the whole time
        // range.
        assertTrue(data.mSQLService.GetAllUnuploadEcgRecord("U2001", 0, Long.MAX_VALUE).isEmpty());

        // Out of reach, a record stays for later.
        TelemonitorEcgTb later = record(now - 30000);
        data.mSQLService.AddEcgRecord(later);
        // Nothing in the test listens on port 9 of the local host; LoadSavedInfo runs again so the
        // wrapper uses the new address.
        data.SetServerIP("127.0.0.1:9");
        data.LoadSavedInfo();
        assertFalse(data.mSoapWrapper.HTTPUploadECG(later));
        assertEquals(1, data.mSQLService.GetAllUnuploadEcgRecord("U2001", 0, Long.MAX_VALUE).size());
    }

    /**
     * Builds a one-lead, ten-second record at 72 bpm whose raw data is 1000 zero bytes.
     */
    private static TelemonitorEcgTb record(long start) {
        TelemonitorEcgTb ecg = new TelemonitorEcgTb();
        ecg.USER_ID = "U2001";
        ecg.DEVICE_NAME = "GoMore";
        ecg.RECORD_START_DATETIME = start;
        ecg.RECORD_DURATION = 10000;
        ecg.LEADS_NUMBER = 1;
        ecg.HEART_RATE = 72;
        ecg.ECG_RAW_STANDARD = new byte[1000];
        return ecg;
    }
}
