/*
 * Holds per-reaction values, each keyed in JSON by a digit string from "1" to "6" and mapped to a
 * named String field. equals and hashCode use the same six fields, so two instances are equal
 * exactly when every value matches, nulls included, which lets instances be compared or used in
 * hash-based sets and maps.
 */
package com.valmeza.android.qchat.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ReactionInfo implements Serializable {

    /**
     * Key to field: "1" like, "2" love, "3" happy, "4" wow, "5" sad, "6" angry. The declaration
     * order differs from the key order, so go by the annotations when adding or moving a reaction.
     */
    @SerializedName("6")
    private String angry;
    @SerializedName("3")
    private String happy;
    @SerializedName("1")
    private String like;
    @SerializedName("2")
    private String love;
    @SerializedName("5")
    private String sad;
    @SerializedName("4")
    private String wow;

    /**
     * Example: two instances with like set to "3" and every other field null are equal, since
     * Objects.equals treats two nulls as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReactionInfo)) {
            return false;
        }
        ReactionInfo reactionInfo = (ReactionInfo) obj;
        return Objects.equals(this.like, reactionInfo.like) && Objects.equals(this.happy, reactionInfo.happy) && Objects.equals(this.wow, reactionInfo.wow) && Objects.equals(this.sad, reactionInfo.sad) && Objects.equals(this.love, reactionInfo.love) && Objects.equals(this.angry, reactionInfo.angry);
    }

    public String getAngry() {
        return this.angry;
    }

    public String getHappy() {
        return this.happy;
    }

    public String getLike() {
        return this.like;
    }

    public String getLove() {
        return this.love;
    }

    public String getSad() {
        return this.sad;
    }

    public String getWow() {
        return this.wow;
    }

    /**
     * Hashes exactly the six fields that equals compares; a field added to one method but not the
     * other would let equal objects hash differently and break HashMap and HashSet lookups.
     */
    public int hashCode() {
        return Objects.hash(this.like, this.happy, this.wow, this.sad, this.love, this.angry);
    }

    public void setAngry(String str) {
        this.angry = str;
    }

    public void setHappy(String str) {
        this.happy = str;
    }

    public void setLike(String str) {
        this.like = str;
    }

    public void setLove(String str) {
        this.love = str;
    }

    public void setSad(String str) {
        this.sad = str;
    }

    public void setWow(String str) {
        this.wow = str;
    }
}
