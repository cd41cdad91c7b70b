/*
 * Checks that an assignment changed on the device is patched on the server. After sign-in and the
 * assignment fetch, assignment 111 is set to "accepted" with a nonzero updatedFields value and
 * saved. The uploader then runs, and the test waits for updatedFields to return to 0 while the
 * local status stays. Finally it reads the server's assignment list to find 111 accepted there.
 */
package net.prilenor.payload.uploads;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.net.URL;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.WorkAssignmentAbstract;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.util.AuthTokenStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A work assignment changed on the device is sent to the server and its status kept. */
@RunWith(RobolectricTestRunner.class)
public class WorkAssignmentUploaderTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void dirtyAssignmentIsPatchedAndMarkedClean() throws Exception {
        rule.signIn();
        OrderApi.fetchWorkAssignments().toBlocking().first();
        // What the start screen does when the driver accepts order 61.
        WorkAssignment assignment = WorkAssignmentAbstract.load(111L);
        // A nonzero updatedFields is what marks the assignment dirty for the uploader; it is
        // cleared to 0 after a successful send.
        assignment.setUpdatedFields(1);
        assignment.setStatus("accepted");
        assignment.update();

        WorkAssignmentUploader.uploadDirtyWorkAssignments();
        AppRule.waitFor(() -> WorkAssignmentAbstract.load(111L).getUpdatedFields() == 0);
        assertEquals("accepted", WorkAssignmentAbstract.load(111L).getStatus());

        // A plain GET with the app's token reads the server's current list of assignments.
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + "api/v1/work_assignments").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AuthTokenStore.getAuthToken());
        String onServer = null;
        for (JsonNode w : new ObjectMapper().readTree(c.getInputStream()).path("workAssignments")) {
            // onServer stays null if 111 is missing from the reply, which then fails the final
            // assert.
            if (w.path("id").asLong() == 111) onServer = w.path("status").asText();
        }
        assertEquals("accepted", onServer);
    }
}
