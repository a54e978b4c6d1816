/*
 * Pairs a member id string with an integer index in a mutable bean; neither value is checked when
 * set, and nothing links the two.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

public class MemberID {
    public String memberId;
    public int memberIndex;

    public String getMemberId() {
        return memberId;
    }

    public int getMemberIndex() {
        return memberIndex;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberIndex(int memberIndex) {
        this.memberIndex = memberIndex;
    }
}
