/*
 * Calls setLicence twice on a module built as the host builds it. The first call has meta-data
 * without TXMLVB_CHECK_URL; the second has it set to the address LicenceServer.start() returns.
 * Both times the test expects the SDK's licence info to stay empty.
 */
package com.valvotia.txmlvbsdkwx;

import android.os.Bundle;

import com.taobao.weex.WXEnvironment;
import com.tencent.rtmp.TXLiveBase;

import org.junit.Test;

import licenceserver.LicenceServer;

import static org.junit.Assert.assertEquals;

public class LicenceTest extends PluginTestBase {

    @Test
    public void job1_licenceIsNotSetWhenTheServerRefusesOrNoServerIsSet() throws Exception {
        TXMLVBSdkWXModule module = module(TXMLVBSdkWXModule.class);
        Bundle meta = new Bundle();
        WXEnvironment.getApplication().getApplicationInfo().metaData = meta;
        // settle waits for the threads the call starts and runs what they post before the
        // assertion.
        settle(() -> module.setLicence("https://lic.example/a", "k"));
        assertEquals("", TXLiveBase.getInstance().getLicenceInfo(activity));

        // The key goes into the same Bundle already assigned as metaData, so the second call sees
        // it.
        meta.putString("TXMLVB_CHECK_URL", LicenceServer.start());
        settle(() -> module.setLicence("https://lic.example/a", "k"));
        assertEquals("", TXLiveBase.getInstance().getLicenceInfo(activity));
    }
}
