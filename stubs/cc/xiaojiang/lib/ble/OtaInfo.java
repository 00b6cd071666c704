// Stand-in for the platform SDK's firmware offer (the cloud's answer to a version check).
package cc.xiaojiang.lib.ble;

public class OtaInfo {
    private ContentBean content;
    private String mcuVersion;
    private String moduleVersion;
    private boolean isRunning;

    /** null when the cloud has no offer for the device. */
    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /** Device's current MCU version. */
    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    /** Device's current module version. */
    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public static class ContentBean {
        private ModuleBean mcu;
        private ModuleBean module;
        private long mcuTaskId;
        private long moduleTaskId;
        private int remindType;
        private String updateDetail;
        private String forceUpgradeDescription;

        /** MCU firmware offered (firmware type 2), or null. */
        public ModuleBean getMcu() {
            return mcu;
        }

        public void setMcu(ModuleBean mcu) {
            this.mcu = mcu;
        }

        /** Module firmware offered (firmware type 1), or null. */
        public ModuleBean getModule() {
            return module;
        }

        public void setModule(ModuleBean module) {
            this.module = module;
        }

        public long getMcuTaskId() {
            return mcuTaskId;
        }

        public void setMcuTaskId(long mcuTaskId) {
            this.mcuTaskId = mcuTaskId;
        }

        public long getModuleTaskId() {
            return moduleTaskId;
        }

        public void setModuleTaskId(long moduleTaskId) {
            this.moduleTaskId = moduleTaskId;
        }

        /** 0 = no reminder, 1 = remind, 2 = forced upgrade. */
        public int getRemindType() {
            return remindType;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public String getUpdateDetail() {
            return updateDetail;
        }

        public void setUpdateDetail(String updateDetail) {
            this.updateDetail = updateDetail;
        }

        public String getForceUpgradeDescription() {
            return forceUpgradeDescription;
        }

        public void setForceUpgradeDescription(String forceUpgradeDescription) {
            this.forceUpgradeDescription = forceUpgradeDescription;
        }

        public static class ModuleBean {
            private String version;
            private String fileUrl;
            private int firmwareType;
            private long taskId;
            private String orientVersion;
            private byte[] downLoadBytes;

            /** Offered (new) version. */
            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            /** 1 = module, 2 = MCU. */
            public int getFirmwareType() {
                return firmwareType;
            }

            public void setFirmwareType(int firmwareType) {
                this.firmwareType = firmwareType;
            }

            public long getTaskId() {
                return taskId;
            }

            public void setTaskId(long taskId) {
                this.taskId = taskId;
            }

            /** Version the device had before the upgrade. */
            public String getOrientVersion() {
                return orientVersion;
            }

            public void setOrientVersion(String orientVersion) {
                this.orientVersion = orientVersion;
            }

            public byte[] getDownLoadBytes() {
                return downLoadBytes;
            }

            public void setDownLoadBytes(byte[] downLoadBytes) {
                this.downLoadBytes = downLoadBytes;
            }
        }
    }
}
