package com.bravatro.aishangguoyuan.remote.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.api.ConfigApi;
import standin.backend.BackendStandIn;
import testsupport.Backend;
import testsupport.Result;

@RunWith(RobolectricTestRunner.class)
public class VmConfTest {

    @Test
    public void fetchedConfigIsKeptAndReadBack() throws Exception {
        BackendStandIn server = Backend.start();
        try {
            assertFalse(VmConf.load().marketReview); // defaults before any fetch
            assertEquals(0, VmConf.load().insertSkipTimes);
            server.marketReview = true;
            Result.of(ConfigApi.getInstance().fetchCommonConfig());
            assertTrue(VmConf.load().marketReview);
            assertEquals(2, VmConf.getInstance().insertSkipTimes);
        } finally {
            server.stop();
        }
    }
}
