package com.ixdavia.mercury.intake.model;

import com.ixdavia.mercury.intake.model.db.DBOrganization;
import com.ixdavia.mercury.intake.model.db.DBWorkspace;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.springframework.security.core.Authentication;

/**
 * Authenticated API caller that acts on behalf of a workspace. Subtypes decide the roles.
 */
public abstract class AuthenticatedWorkspace implements Authentication {
    protected DBOrganization organization;
    protected DBWorkspace workspace;

    /**
     * Also the authorities, so a role added later shows in {@link #getAuthorities()}.
     */
    protected final Set<AuthorizedRole> roles = EnumSet.noneOf(AuthorizedRole.class);

    private boolean authenticated = true;

    protected AuthenticatedWorkspace() {
        initializeRoles();
    }

    protected AuthenticatedWorkspace(DBOrganization organization, DBWorkspace workspace) {
        this.organization = organization;
        this.workspace = workspace;
        initializeRoles();
    }

    /**
     * Called from the constructor, so each subtype's roles are in place once it is built.
     */
    protected abstract void initializeRoles();

    public DBOrganization getOrganization() {
        return organization;
    }

    public DBWorkspace getWorkspace() {
        return workspace;
    }

    @Override
    public Collection<AuthorizedRole> getAuthorities() {
        return roles;
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Object getDetails() {
        return null;
    }

    @Override
    public Object getPrincipal() {
        return this;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setAuthenticated(boolean isAuthenticated) {
        this.authenticated = isAuthenticated;
    }

    @Override
    public String getName() {
        return null;
    }
}
