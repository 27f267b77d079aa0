// Stand-in for the native business (audit) log library com.dalsabex.businesslog (a native library
// served by no registry): one log entry.
package com.dalsabex.businesslog;

public class BusinessLogInfo {
    private String userID;
    private String userName;
    private String componetID;
    private String ip;
    private String serviceId;
    private String action;
    private String actionDetail;
    private String actionMultiLang;
    private String actionMessageID;
    private String objectType;
    private String objectName;
    private String objectID;
    private String moduleID;
    private String personId;
    private String result;
    private String terminalType;
    private String operationTime;
    private String traceId;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setComponetID(String componetID) {
        this.componetID = componetID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }

    public void setActionMultiLang(String actionMultiLang) {
        this.actionMultiLang = actionMultiLang;
    }

    public void setActionMessageID(String actionMessageID) {
        this.actionMessageID = actionMessageID;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /** The entry as one tab-separated line. */
    String toLine() {
        String[] fields = {operationTime, userID, userName, personId, componetID, serviceId, moduleID, ip,
                action, actionDetail, actionMultiLang, actionMessageID, objectType, objectName, objectID, result,
                terminalType, traceId};
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                line.append('\t');
            }
            line.append(fields[i] == null ? "" : fields[i].replace('\t', ' ').replace('\n', ' '));
        }
        return line.toString();
    }
}
