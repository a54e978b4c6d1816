package cn.symevia.android.talkmed.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

@Entity(indexes = {
        @Index(value = "id DESC", unique = true)
})
public class UserSearch {
    @Id(autoincrement = true)
    private Long id;

    private String word;

    private String searchType;

    @Transient
    private boolean isDelete ;

    public UserSearch(Long id, String word, String searchType) {
        this.id = id;
        this.word = word;
        this.searchType = searchType;
    }

    public Long getId() {
        return this.id;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public String getWord() {
        return this.word;
    }

    public boolean isDelete() {
        return isDelete ;
    }

    public void setDelete(boolean newIsDelete) {
        this.isDelete = newIsDelete ;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Generated(hash = 528146541)
    public UserSearch() {
    }


}
