/*
 * Holds the authentication of a request vouched for by a CI provider, carrying the head commit SHA
 * that the provider reported. Callers compare a client-supplied SHA against it with
 * doesHeadShaMatch. The organization and workspace are filled in through the setters after
 * construction, and the CI-provider role is the only role this class adds.
 */
package com.ixdavia.mercury.intake.model;

import com.ixdavia.mercury.intake.model.db.DBOrganization;
import com.ixdavia.mercury.intake.model.db.DBWorkspace;

import java.util.logging.Logger;

/**
 * Authenticated information from a request authenticated by a CI provider
 */
public class CiProviderAuthenticatedWorkspace extends AuthenticatedWorkspace {
    private final String headSha;

    public CiProviderAuthenticatedWorkspace(String headSha) {
        this.headSha = headSha;
    }

    /**
     * A null on either side counts as a mismatch and is not logged. A mismatch between two
     * non-null values is logged at info level with both SHAs before false is returned.
     */
    public boolean doesHeadShaMatch(String headSha) {
        if (headSha == null || getHeadSha() == null) {
            return false;
        }
        boolean match = headSha.equals(getHeadSha());
        if (!match) {
            LOGGER.info(String.format("Head SHA does not match. SHA from a client: %s, SHA from a CI provider: %s", headSha, getHeadSha()));
        }
        return match;
    }

    public void setOrganization(DBOrganization organization) {
        this.organization = organization;
    }

    public void setWorkspace(DBWorkspace workspace) {
        this.workspace = workspace;
    }

    private String getHeadSha() {
        return headSha;
    }

    @Override
    protected void initializeRoles() {
        roles.add(AuthorizedRole.ROLE_CI_PROVIDER);
    }

    private static final Logger LOGGER = Logger.getLogger(CiProviderAuthenticatedWorkspace.class.getName());
}
