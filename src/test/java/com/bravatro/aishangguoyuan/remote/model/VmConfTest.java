/*
 * Checks that VmConf gives defaults before any fetch, and that starting MainActivity fetches the
 * config from the local backend. The result is stored where later load and getInstance calls read
 * it back. The server's marketReview flag is flipped first so the wait has a change to detect, and
 * insertSkipTimes is then expected to read 2.
 */
package com.bravatro.aishangguoyuan.remote.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravatro.aishangguoyuan.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class VmConfTest {

    @Test
    public void configFetchedAtStartIsKeptAndReadBack() throws Exception {
        BackendStandIn server = Backend.start();
        try {
            assertFalse(VmConf.load().marketReview); // defaults before any fetch
            assertEquals(0, VmConf.load().insertSkipTimes);
            server.marketReview = true;
            Robolectric.buildActivity(MainActivity.class).setup(); // the splash page fetches it
            Backend.waitFor(() -> VmConf.load().marketReview);
            assertEquals(2, VmConf.getInstance().insertSkipTimes);
        } finally {
            server.stop();
        }
    }
}
