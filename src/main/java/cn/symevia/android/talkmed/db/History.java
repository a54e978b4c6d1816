package cn.symevia.android.talkmed.db;

import cn.symevia.android.talkmed.http.api.CourseDetailApi;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

@Entity(indexes = {
        @Index(value = "module,module_id")
})
public class History {
    @Id(autoincrement = true)
    private Long id;//本地数据库id
    private String title;// 文章标题
    private long module;//文章模块id
    private long module_id;//文章id
    private String cover;//文章封面
    private long created_at ;
    private long updated_at ;
    private String action;//文章action

    /**
    *  用于删除选中
    *
    * */
    @Transient
    private boolean isSelected;

    /**
     * 用于记录日期
     *
     * */
    @Transient
    private String date;


    /**
     * 列表项状态
     *
     * */
    @Transient
    private  int status = 0 ;


    /**
     * 标签
     *
     * */
    @Transient
    private  String tag  ;

    /**
     * 标签背景色
     *
     * */
    @Transient
    private  String tag_bg_color  ;

    /**
     * 关注
     *
     * */
    @Transient
    private  String name  ;

    /**
     * 关注
     *
     * */
    @Transient
    private  String avatar  ;

    /**
     * 关注
     * 医院
     * */
    @Transient
    private CourseDetailApi.Hospital hospital;


    /**
     * 关注
     * 科室
     * */
    @Transient
    private List<CourseDetailApi.Department> department ;

    /**
     * 关注
     * is_follow
     * */
    @Transient
    private int is_follow ;

    /**
     * 关注
     * item_id
     * */
    @Transient
    private Long item_id ;




    public String getAction() {
        return this.action;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCover() {
        return this.cover;
    }

    public long getCreated_at() {
        return this.created_at;
    }

    public String getDate() {
        return this.date;
    }

    public List<CourseDetailApi.Department> getDepartment() {
        return this.department;
    }

    public CourseDetailApi.Hospital getHospital() {
        return this.hospital;
    }

    public Long getId() {
        return this.id;
    }

    public int getIs_follow() {
        return this.is_follow;
    }

    public Long getItem_id() {
        return this.item_id;
    }

    public long getModule() {
        return this.module;
    }

    public long getModule_id() {
        return this.module_id;
    }

    public String getName() {
        return this.name;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTag_bg_color() {
        return this.tag_bg_color;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdated_at() {
        return this.updated_at;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartment(List<CourseDetailApi.Department> department) {
        this.department = department;
    }

    public void setHospital(CourseDetailApi.Hospital hospital) {
        this.hospital = hospital;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setItem_id(Long item_id) {
        this.item_id = item_id;
    }

    public void setModule(long module) {
        this.module = module;
    }

    public void setModule_id(long module_id) {
        this.module_id = module_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_bg_color(String tag_bg_color) {
        this.tag_bg_color = tag_bg_color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public String toString() {
        return "History{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", module=" + module +
                ", module_id=" + module_id +
                ", cover='" + cover + '\'' +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", action='" + action + '\'' +
                ", isSelected=" + isSelected +
                ", date='" + date + '\'' +
                ", status=" + status +
                ", tag='" + tag + '\'' +
                ", tag_bg_color='" + tag_bg_color + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", hospital=" + hospital +
                ", department=" + department +
                ", is_follow=" + is_follow +
                '}';
    }

    @Generated(hash = 634027810)
    public History(Long id, String title, long module, long module_id, String cover, long created_at,
                   long updated_at, String action) {
        this.id = id;
        this.title = title;
        this.module = module;
        this.module_id = module_id;
        this.cover = cover;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.action = action;
    }


    @Generated(hash = 869209036)
    public History(){}


}
