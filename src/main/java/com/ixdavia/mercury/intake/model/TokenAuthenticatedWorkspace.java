/*
 * Represents a caller authenticated by a token, passing the token's organization and workspace
 * straight to the superclass and adding only the token role.
 */
package com.ixdavia.mercury.intake.model;

import com.ixdavia.mercury.intake.model.db.DBOrganization;
import com.ixdavia.mercury.intake.model.db.DBWorkspace;

/**
 * Authenticated information from a {@link com.ixdavia.mercury.intake.model.db.DBToken}
 *
 */
public class TokenAuthenticatedWorkspace extends AuthenticatedWorkspace {
    
    public TokenAuthenticatedWorkspace(DBOrganization organization, DBWorkspace workspace) {
        super(organization, workspace);
    }

    @Override
    protected void initializeRoles() {
        roles.add(AuthorizedRole.ROLE_TOKEN);
    }
}
