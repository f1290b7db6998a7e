package com.ixdavia.mercury.intake.model.db;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Failure, success or skip status of the test case
 */
// IMPORTANT: DO NOT change the order of definitions below as get() maps codes by ordinal.
public enum CaseEventStatus {
    FAILURE,
    SUCCESS,
    SKIP;

    /**
     * Maps a stored code to an ordinal: 0 is FAILURE, 1 SUCCESS, 2 SKIP. An out-of-range code
     * throws and lists every valid pair.
     */
    public static CaseEventStatus get(int code) {
        if (0 <= code && code < values().length) {
            return values()[code];
        }

        throw new IllegalArgumentException(
            "Statuses -> [" + Arrays.stream(values())
                .map(caseEventStatus -> caseEventStatus.ordinal() + ":" + caseEventStatus.name())
                .collect(Collectors.joining(",")) +
                "] but get " + code
        );
    }
}
