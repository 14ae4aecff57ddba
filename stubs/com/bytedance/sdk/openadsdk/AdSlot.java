/*
 * The builder's image size, deep link, orientation and ad count setters ignore their arguments
 * here. The CSJ SDK's AdSlot keeps those values for the request.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK's ad request (ad service: plain stand-in). toString describes the
 * request, as TTAdNative logs it.
 */
public class AdSlot {
    private String codeId;
    private float expressViewWidth;
    private float expressViewHeight;
    private String userID = "";
    private String rewardName = "";
    private int rewardAmount;

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userID;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    float getExpressViewWidth() {
        return expressViewWidth;
    }

    float getExpressViewHeight() {
        return expressViewHeight;
    }

    @Override
    public String toString() {
        return "codeId=" + codeId + " userID=" + userID + " rewardAmount=" + rewardAmount + " rewardName=" + rewardName;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
