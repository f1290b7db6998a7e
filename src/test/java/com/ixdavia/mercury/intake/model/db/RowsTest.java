/*
 * Checks the small database row types. Status codes decode to CaseEventStatus, a token row takes
 * its workspace id from a DBWorkspace, and the commit relation with a hash exposes four fields. A
 * case event must also survive Java serialization.
 */
package com.ixdavia.mercury.intake.model.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixdavia.model.TestPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RowsTest {
    @Test
    void rows() throws Exception {
        assertEquals(List.of(CaseEventStatus.FAILURE, CaseEventStatus.SUCCESS, CaseEventStatus.SKIP),
            List.of(CaseEventStatus.get(0), CaseEventStatus.get(1), CaseEventStatus.get(2)));
        // Codes 3 and -1 lie outside the range 0 to 2, so each must raise an error whose message
        // lists every valid code with its name.
        for (int code : new int[] {3, -1}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> CaseEventStatus.get(code));
            assertTrue(e.getMessage().contains("0:FAILURE,1:SUCCESS,2:SKIP"), e.getMessage());
        }

        DBWorkspace workspace = new DBWorkspace();
        workspace.setId(7);
        // workspace(...) stores the workspace's id, 7, in workspaceId, and authToken(...) stores
        // the string as given.
        DBToken token = new DBToken().authToken("hash").workspace(workspace);
        assertEquals("hash", token.authToken);
        assertEquals(7, token.workspaceId);

        CommitRelationWithHash relation = new CommitRelationWithHash(1, 2, 3, "abc");
        assertEquals(List.of(1, 2, 3, "abc"),
            List.of(relation.getCommitId(), relation.getParentId(), relation.getOrganizationId(), relation.getHash()));

        // The event is built with null as its last argument, yet getData returns an empty map,
        // both before and after the round trip.
        DBCaseEvent event = new DBCaseEvent(TestPath.fromString("file=a#test=b&line=3"), CaseEventStatus.SKIP,
            1.5f, "out", "err", 1, 2, null);
        assertEquals(Map.of(), event.getData());
        // Writes the event to bytes and reads it back; the copy must keep the test path, the
        // status and the empty data.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(event);
        }
        DBCaseEvent copy = (DBCaseEvent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(event.getTestPath(), copy.getTestPath());
        assertEquals(CaseEventStatus.SKIP, copy.getStatus());
        assertEquals(Map.of(), copy.getData());
    }
}
