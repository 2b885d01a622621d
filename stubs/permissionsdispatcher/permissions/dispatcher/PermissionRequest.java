// Stand-in for PermissionsDispatcher's PermissionRequest: a rationale's answer, go on or give up.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
