/*
 * Models a caller with a uid, name, number, source, timestamps, a count, an audio id and lists of
 * Video and Photo items. An instance read from a database row is parsed from the JSON in the
 * "contact" column. The active flag, the dates and the source are then laid over it from their own
 * columns. toJson writes every field except active, which the JSON constructor refuses, so stored
 * JSON and the column stay separate. Equality and hashing use only the uid, and clone copies the
 * media lists in depth.
 */
package net.brivabex.fakecalllib.dao;

import android.database.Cursor;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.brivabex.fakecalllib.Source;
import net.brivabex.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements Comparable<Contact>, Serializable, Cloneable {
    /**
     * Identity of the contact: equals and hashCode look only at this field.
     */
    private String uid;
    private String name;
    private String number;
    private List<Video> listVideo;
    private List<Photo> listPhoto;
    /**
     * Kept out of the JSON; it is set only from the cursor column or the setter.
     */
    private boolean active;
    private Source source;
    private long created;
    private long updated;
    private int count;
    private String themeApp;
    /**
     * 0 means no audio id; toJson omits the key in that case.
     */
    private int rawAudio;

    private static final long serialVersionUID = -3872543063358256541L;

    /**
     * Both lists start empty, so toJson and the getActive methods can iterate without a null
     * check.
     */
    public Contact() {
        listVideo=new ArrayList<>();
        listPhoto=new ArrayList<>();
    }

    private Contact(String json) throws JSONException {
        this(new JSONObject(json));
    }

    /**
     * isNull is true both for an absent key and for a JSON null, so every key is optional and
     * unknown keys are ignored. An "active" key or an unknown source throws
     * IllegalArgumentException rather than JSONException.
     */
    private Contact(JSONObject json) throws JSONException {
        this();

        if (!json.isNull("active")) {
            throw new IllegalArgumentException("not allow 'ative' here");
        }
        if (!json.isNull("uid")) {
            setUid(json.getString("uid"));
        }
        if(!json.isNull("rawAudio")){
            setRawAudio(json.getInt("rawAudio"));
        }
        if (!json.isNull("name")) {
            setName(json.getString("name"));
        }
        if (!json.isNull("number")) {
            setNumber(json.getString("number"));
        }
        if (!json.isNull("source")) {
            setSource(json.getString("source"));
        }
        if (!json.isNull("updated")) {
            setUpdated(json.getLong("updated"));
        }
        if (!json.isNull("count")) {
            setCount(json.getInt("count"));
        }
        if (!json.isNull("created")) {
            setCreated(json.getLong("created"));
        }

        // Each entry goes through addVideo, so a video whose uid equals one already added is
        // dropped.
        if (!json.isNull("video")) {
            JSONArray jVideos=json.getJSONArray("video");
            for(int i=0;i<jVideos.length();i++){
                addVideo(new Video(jVideos.getJSONObject(i)));
            }
        }

        // Photo does not override equals, so contains compares references and every parsed photo
        // is kept, including repeats.
        if (!json.isNull("photo")) {
            JSONArray jPhotos=json.getJSONArray("photo");
            for(int i=0;i<jPhotos.length();i++){
                addPhoto(new Photo(jPhotos.getJSONObject(i)));
            }
        }

    }

    /**
     * Reads the columns contact, active, created_date, updated_date and source. Failures while
     * parsing the JSON propagate as JSONException or IllegalArgumentException. Failures in the
     * column reads afterwards are wrapped in IOException.
     */
    public Contact(Cursor c) throws JSONException,IOException {
        this(c.getString(c.getColumnIndex("contact")));

        try{
            setActive(c.getInt(c.getColumnIndex("active")) == 1);

            // Keeps the later of the JSON date and the column date. For example, JSON created 1000
            // and column 1500 gives 1500, while a column value of 0 leaves 1000.
            long create = c.getLong(c.getColumnIndex("created_date"));
            if (create > getCreated())
                setCreated(create);
            long update = c.getLong(c.getColumnIndex("updated_date"));
            if (update > getUpdated())
                setUpdated(update);

            // The column source overrides any source read from the JSON; a value outside the enum
            // names throws, and that exception is wrapped below.
            String source = c.getString(c.getColumnIndex("source"));
            setSource(source);
        }catch (Exception e){
            Log.e("fcalllib:Contact","create contact "+c+e.getMessage(),e);
            throw new IOException(e);
        }
    }

    public void setRawAudio(int id){
        this.rawAudio=id;
    }

    public int getRawAudio(){
        return rawAudio;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /**
     * A photo is added only if this exact object is not already in the list, because Photo keeps
     * reference equality.
     */
    public void addPhoto(Photo photo) {
        if (listPhoto == null)
            listPhoto = new ArrayList<>();

        if (!listPhoto.contains(photo))
            listPhoto.add(photo);
    }

    public List<Photo> getPhotos() {
        return listPhoto;
    }

    public int sizePhoto() {
        return (listPhoto == null) ? 0 : listPhoto.size();
    }

    public void addVideo(Video video) {
        if (listVideo == null)
            listVideo = new ArrayList<>();

        if (!listVideo.contains(video))
            listVideo.add(video);
    }

    /**
     * Removal matches by uid through Video.equals, so a different object with the same uid is
     * removed.
     */
    public void removeVideo(Video video) {
        listVideo.remove(video);
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getPhotos keeps
     * its entries.
     */
    public void removeAllPhoto(){
        listPhoto=new ArrayList<>();
    }

    public void removeAllVideo(){
        listVideo=new ArrayList<>();
    }

    public List<Video> getVideos() {
        return listVideo;
    }

    public int sizeVideo() {
        return (listVideo == null) ? 0 : listVideo.size();
    }

    /**
     * The match is exact and case-sensitive: "asset" sets Source.asset, while "Asset", null or any
     * other text throws IllegalArgumentException.
     */
    public void setSource(String source) {
        if (Source.asset.toString().equals(source)) {
            setSource(Source.asset);
        } else if (Source.drm.toString().equals(source)) {
            setSource(Source.drm);
        } else if (Source.user.toString().equals(source)) {
            setSource(Source.user);
        } else {
            throw new IllegalArgumentException("no source");
        }
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public Source getSource() {
        return source;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getCreated() {
        return created;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getUpdated() {
        return updated;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the first active photo. If none is active it returns the last photo, and for an
     * empty list it returns null. For example, with photos [A, B(active), C] it returns B, and
     * with [A, C] and none active it returns C.
     */
    public Photo getActivePhoto(){
        Photo aPhoto=null;
        for(Photo photo:listPhoto) {
            aPhoto = photo;
            if (photo.isActive()) {
                break;
            }
        }
        return aPhoto;
    }

    /**
     * Same rule as getActivePhoto: the first active video, otherwise the last video, otherwise
     * null.
     */
    public Video getActiveVideo(){
        Video aVideo=null;
        for(Video video:listVideo) {
            aVideo = video;
            if (video.isActive()) {
                break;
            }
        }
        return aVideo;
    }

    /**
     * Orders by name only, independently of the uid that equals uses. A null name against "Bob"
     * gives 0 - 1 = -1, two null names give 0, and otherwise String.compareTo applies, which is
     * case-sensitive.
     */
    @Override
    public int compareTo(Contact another) {
        // Contacts without a name come first.
        return (name == null | another.name == null) ? (name == null ? 0 : 1) - (another.name == null ? 0 : 1)
                : name.compareTo(another.name);
    }

    /**
     * count, video and photo are always written, even as empty arrays. Strings are written only
     * when non-null, the dates only when positive and rawAudio only when non-zero. The source is
     * written as its enum name, which setSource(String) reads back.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (uid != null)
                json.put("uid", uid);
            if (name != null)
                json.put("name", name);
            if (number != null)
                json.put("number", number);
            if (source != null)
                json.put("source", source.toString());
            json.put("count", count);
            if(rawAudio!=0){
                json.put("rawAudio",rawAudio);
            }

            if (created > 0)
                json.put("created", created);
            if (updated > 0)
                json.put("updated", updated);

            JSONArray jVideos=new JSONArray();
            for(int i=0;i<listVideo.size();i++) {
                jVideos.put(listVideo.get(i).toJson());
            }
            json.put("video", jVideos);

            JSONArray jPhotos=new JSONArray();
            for(int i=0;i<listPhoto.size();i++) {
                jPhotos.put(listPhoto.get(i).toJson());
            }
            json.put("photo", jPhotos);

        } catch (Exception e) {
            Log.e("fcalllib:Contact", e.getMessage());
        }
        return json;
    }

    /**
     * Two contacts with null uids are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Contact && uid != null && uid.equals(((Contact) o).uid));
    }

    @Override
    public int hashCode() {
        return (uid == null) ? 0 : uid.hashCode();
    }

    /**
     * Builds a fresh Contact instead of calling super.clone. The media lists are rebuilt from
     * Photo.clone and Video.clone, so changes to the copy's media do not reach the original.
     */
    @Override
    public Contact clone() throws CloneNotSupportedException {
        Contact contact=new Contact();

        contact.uid=(uid==null)?null:new String(uid);
        contact.name=(name==null)?null:new String(name);
        contact.number=(number==null)?null:new String(number);
        contact.rawAudio=rawAudio;
        contact.source=source;
        contact.active=active;
        contact.themeApp=(themeApp!=null)?new String(themeApp):null;
        contact.created=created;
        contact.updated=updated;
        contact.count=count;

        for(Photo photo:listPhoto){
            contact.addPhoto(photo.clone());
        }

        for(Video video:listVideo){
            contact.addVideo(video.clone());
        }

        return contact;
    }

    @Override
    public String toString(){
        // Joins uid and name with a colon; a blank contact prints "null:null".
        return uid+":"+name;
    }
}
