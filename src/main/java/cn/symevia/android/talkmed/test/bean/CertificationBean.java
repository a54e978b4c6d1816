/*
 * Describes one certification group for an expandable list: a title, a status, a child type, an
 * expanded flag and a list of Integer children. It also carries optional image paths and an error
 * message. The library's BaseGroupBean methods read the children list directly, so the list
 * decides child count, lookup and whether the group can expand at all. The image, error and status
 * setters return this so they can be chained.
 */
package cn.symevia.android.talkmed.test.bean;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * The Integer type parameter is the child type, so each child is a single Integer from mList.
 */
public class CertificationBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<Integer> {

    private String title;//头部标题
    private int status;//认证状态
    private int ChildType;//子项类型
    private boolean isExpand;//是否展开，false不展开，true展开
    private List<Integer> mList;//2级列表数据源


    //提交认证图片列表
    private String img_front;
    private String img_back;
    private String img;

    //错误信息描述
    private String error;


    /**
     * 是否可扩展
     */
    @Override
    public boolean isExpandable() {
        // Depends only on the child list, not on isExpand. A group with an empty list cannot
        // expand even if isExpand is true.
        return getChildCount() > 0;
    }

    public String getError() {
        return error;
    }

    /**
     * Returns this, as do the image and status setters, so calls can be chained; setTitle,
     * setmList, setChildType and setExpand return nothing.
     */
    public CertificationBean setError(String error) {
        this.error = error;
        return this;
    }

    public String getImg_front() {
        return img_front;
    }

    public CertificationBean setImg_front(String img_front) {
        this.img_front = img_front;
        return this;
    }

    public String getImg_back() {
        return img_back;
    }

    public CertificationBean setImg_back(String img_back) {
        this.img_back = img_back;
        return this;
    }

    public String getImg() {
        return img;
    }

    public CertificationBean setImg(String img) {
        this.img = img;
        return this;
    }

    //头部标题 title
    public CertificationBean(String title, int status, int childtype, List<Integer> mList) {
        // This constructor leaves isExpand false; use the other constructor to start a group
        // expanded.
        super();
        this.title = title;
        this.status = status;
        this.ChildType = childtype;
        this.mList = mList;
    }

    @Override
    public String toString() {
        return "CertificationBean{" +
                "title='" + title + '\'' +
                ", status=" + status +
                ", ChildType=" + ChildType +
                ", isExpand=" + isExpand +
                ", mList=" + mList +
                ", img_front='" + img_front + '\'' +
                ", img_back='" + img_back + '\'' +
                ", img='" + img + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    //头部标题 title
    public CertificationBean(String title, int status, int childtype, boolean Expand, List<Integer> mList) {
        // Same as the four-argument constructor, but it also sets the starting expanded state.
        this.title = title;
        this.status = status;
        this.ChildType = childtype;
        this.isExpand = Expand;
        this.mList = mList;
    }

    public void setChildType(int childType) {
        ChildType = childType;
    }

    public int getChildType() {
        return ChildType;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }


    public CertificationBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public List<Integer> getmList() {
        return mList;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setmList(List<Integer> mList) {
        this.mList = mList;
    }

    /**
     * @return 子项数目
     */
    @Override
    public int getChildCount() {
        // mList must be non-null, or this and every method built on it throws.
        return mList.size();
    }

    /**
     * 返回指定位置的子项，越界时返回null
     */
    @Override
    public Integer getChildAt(int childIndex) {
        // Only the upper bound is checked: index 3 on a 3-element list returns null, while a
        // negative index still goes to List.get.
        return childIndex >= mList.size() ? null : mList.get(childIndex);
    }

    /**
     * @return 是否展开
     */
    public boolean isExpand() {
        // Holds the stored UI flag only; it is separate from isExpandable, which depends on the
        // children.
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
