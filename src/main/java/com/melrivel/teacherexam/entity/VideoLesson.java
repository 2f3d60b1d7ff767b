/*
 * Holds the display fields of one video lesson and builds three fixed catalogs of them in memory.
 * Each static factory creates new objects on every call and assigns the private fields directly;
 * the setters are not used here. The catalogs differ in which fields they fill. The menu list sets
 * only the name and the video address, the course list adds a description and two labels, and the
 * list lessons carry a description and a cover instead of labels. Each call returns a new
 * ArrayList, so a caller may reorder or extend it without affecting later calls.
 */
package com.melrivel.teacherexam.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable with only String fields, so instances can travel through Java serialization. The
 * default serialVersionUID is computed from the class shape, so adding or renaming a field changes
 * it and stops older serialized data from being read back.
 */
public class VideoLesson implements Serializable {

    /**
     * Display title of the lesson. Every factory sets it, and the titles within each list are
     * distinct.
     */
    private String lessonName;
    /**
     * Despite its name, this holds the address of the lesson's mp4 video in every factory entry,
     * not a category label.
     */
    private String tag;
    /**
     * Short description. getMenuLessons leaves it null, so menu entries have no text to show here.
     */
    private String des;
    /**
     * type1 and type2 form a label pair that only getCourses fills. The other two factories leave
     * both null.
     */
    private String type1;
    private String type2;
    /**
     * Address of a jpg cover image. Only getListLessons fills it; entries from getMenuLessons and
     * getCourses have a null cover.
     */
    private String cover;

    /**
     * Returns three entries in a fixed order, each with only lessonName and tag set. des, type1,
     * type2 and cover stay null, so code that shows them for a menu entry must handle null.
     */
    public static List<VideoLesson> getMenuLessons() {
        VideoLesson videoLesson1 = new VideoLesson();
        videoLesson1.lessonName = "经典课题";
        videoLesson1.tag = "https://vd2.bdstatic.com/mda-kcsr3k0nhi5espxy/v1-cae/sc/mda-kcsr3k0nhi5espxy.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586287-0-0-c69b166e344cfda2752526ee428756f8&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3287588597";

        VideoLesson videoLesson2 = new VideoLesson();
        videoLesson2.lessonName = "名师讲解";
        videoLesson2.tag = "https://vd2.bdstatic.com/mda-mk23np2hh1gaktm7/sc/cae_h264/1635907194388545835/mda-mk23np2hh1gaktm7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586328-0-0-c19bf6fbd6a8091fbbdc7d8593154d7d&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3328895954";

        VideoLesson videoLesson3 = new VideoLesson();
        videoLesson3.lessonName = "考前押题";
        videoLesson3.tag = "https://vd3.bdstatic.com/mda-kch2i843itw06fy7/v1-cae/sc/mda-kch2i843itw06fy7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586370-0-0-68cb1b0bf92feebbdbab95b6ba960941&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3370785471";
        // The order of the add calls fixes each entry's index, 0 to 2. Code that maps positions to
        // menu items depends on this order.
        List<VideoLesson> list = new ArrayList<>();
        list.add(videoLesson1);
        list.add(videoLesson2);
        list.add(videoLesson3);
        return list;
    }

    public String getTag() {
        return tag;
    }

    /**
     * No validation is done. Any string, including null, replaces the video address.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    /**
     * Like getMenuLessons, each call returns fresh objects. Every entry sets lessonName, des, tag,
     * type1 and type2, so only cover is null. Several entries share the same type1/type2 pair, so
     * those values are not unique keys.
     */
    public static List<VideoLesson> getCourses() {
        // The class has only the implicit no-argument constructor, so each factory builds an empty
        // object and then fills its fields one by one.
        VideoLesson videoLesson1 = new VideoLesson();
        videoLesson1.lessonName = "中小学英语";
        videoLesson1.des = "面试试讲技巧";
        videoLesson1.tag = "https://vd3.bdstatic.com/mda-kk4pzhqj2phh9j9i/sc/mda-kk4pzhqj2phh9j9i.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586419-0-0-4e1e2527a4b0ad63c12cbb998be80116&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3419154937";
        videoLesson1.type1 = "备考无忧";
        videoLesson1.type2 = "全面解读";

        VideoLesson videoLesson2 = new VideoLesson();
        videoLesson2.lessonName = "小学美术";
        videoLesson2.des = "面试试讲技巧";
        videoLesson2.tag = "https://vd3.bdstatic.com/mda-kma25e0igb15pw3d/sc/mda-kma25e0igb15pw3d.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586453-0-0-8b95edd01b1601c91221993e38d0083e&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3452924532";
        videoLesson2.type1 = "精品课程";
        videoLesson2.type2 = "方案解读";

        VideoLesson videoLesson3 = new VideoLesson();
        videoLesson3.lessonName = "小学语文";
        videoLesson3.des = "重点知识积累";
        videoLesson3.tag = "https://vd3.bdstatic.com/mda-kmbdbndf0x65yza9/v1-hknm/sc/mda-kmbdbndf0x65yza9.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586481-0-0-324e9b95afedb829779c481d57460a7e&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3481326315";
        videoLesson3.type1 = "重点知识";
        videoLesson3.type2 = "分析讲解";


        // Entries three through seven all carry the same label pair. Grouping by type1 and type2
        // therefore puts five of the seven courses in one group, and the first two in groups of
        // their own.
        VideoLesson videoLesson4 = new VideoLesson();
        videoLesson4.lessonName = "高中地理";
        videoLesson4.des = "讲解指导，高效备考";
        videoLesson4.tag = "https://vd3.bdstatic.com/mda-khemshb0jhenweng/v1-cae/sc/mda-khemshb0jhenweng.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586505-0-0-0e5fe3f214d2b140f0f5ce0b67699278&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3505445288";
        videoLesson4.type1 = "重点知识";
        videoLesson4.type2 = "分析讲解";


        VideoLesson videoLesson5 = new VideoLesson();
        videoLesson5.lessonName = "高中政治";
        videoLesson5.des = "内含专业教学，高效学习";
        videoLesson5.tag = "https://vd4.bdstatic.com/mda-km2fwanmazq7n9i1/v1-cae/sc/mda-km2fwanmazq7n9i1.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586530-0-0-c968c1ca34171bce25d07f5d31e9569b&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3530376470";
        videoLesson5.type1 = "重点知识";
        videoLesson5.type2 = "分析讲解";


        VideoLesson videoLesson6 = new VideoLesson();
        videoLesson6.lessonName = "高中数学";
        videoLesson6.des = "题目分析讲解";
        videoLesson6.tag = "https://vd4.bdstatic.com/mda-mmj5665jfihary27/sc/cae_h264/1640061690691309185/mda-mmj5665jfihary27.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586552-0-0-fe97d33410ea38c9c7098b7a73bdcb26&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3552641897";
        videoLesson6.type1 = "重点知识";
        videoLesson6.type2 = "分析讲解";


        VideoLesson videoLesson7 = new VideoLesson();
        videoLesson7.lessonName = "高中英语";
        videoLesson7.des = "题目分析讲解";
        videoLesson7.tag = "https://vd2.bdstatic.com/mda-kgj7hg62d4q6h1x1/sc/mda-kgj7hg62d4q6h1x1.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586584-0-0-62138b69b7ef54cc04afb8509dd800e1&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=3584257789";
        videoLesson7.type1 = "重点知识";
        videoLesson7.type2 = "分析讲解";


        // Seven entries are added in declaration order, so index 0 is the English course built
        // first and index 6 is the last one built.
        List<VideoLesson> list = new ArrayList<>();
        list.add(videoLesson1);
        list.add(videoLesson2);
        list.add(videoLesson3);
        list.add(videoLesson4);
        list.add(videoLesson5);
        list.add(videoLesson6);
        list.add(videoLesson7);
        return list;
    }


    /**
     * Returns four entries, each with lessonName, des, tag and cover set, while type1 and type2
     * stay null. Result indexes run from 0 to 3 in the order of the add calls below, not in the
     * numbering of the local variables.
     */
    public static List<VideoLesson> getListLessons() {
        VideoLesson videoLesson1 = new VideoLesson();
        videoLesson1.lessonName = "教育知识与能力";
        videoLesson1.des = "如何把握重点";
        videoLesson1.tag = "https://vd2.bdstatic.com/mda-mkcddh9n2erw1gui/sc/cae_h264/1636798022126486221/mda-mkcddh9n2erw1gui.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586685-0-0-51144d4ed0db782585eff7cfcf145874&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=0085745074";
        videoLesson1.cover = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=808817743,1371296475&fm=26&gp=0.jpg";

        VideoLesson videoLesson2 = new VideoLesson();
        videoLesson2.lessonName = "中学生学习心理";
        videoLesson2.des = "心理建设";
        videoLesson2.tag = "https://vd2.bdstatic.com/mda-jj6a8cvrgp22pavr/sc/mda-jj6a8cvrgp22pavr.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586714-0-0-517b44c75d0cd73ddd9feb544777b8c4&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=0114439850";
        videoLesson2.cover = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2290547918,619509875&fm=26&gp=0.jpg";

        VideoLesson videoLesson3 = new VideoLesson();
        videoLesson3.lessonName = "中学德育";
        videoLesson3.des = "如何把握重点";
        videoLesson3.tag = "https://vd4.bdstatic.com/mda-khd335asgwms19av/hd/mda-khd335asgwms19av.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586743-0-0-677a6335a86584a68f52053904e564df&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=0143614020";
        videoLesson3.cover = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1848301680,886071053&fm=26&gp=0.jpg";

        VideoLesson videoLesson4 = new VideoLesson();
        videoLesson4.lessonName = "职业理念和教育法规";
        videoLesson4.des = "讲解指导，高效备考";
        videoLesson4.tag = "https://vd4.bdstatic.com/mda-kksq34np26jpq34g/sc/cae_h264_nowatermark/1606527879/mda-kksq34np26jpq34g.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586789-0-0-b8d467cfa0133ed8bc00dca24f086e54&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=0189723998";
        videoLesson4.cover = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2211793239,3009173061&fm=26&gp=0.jpg";

        VideoLesson videoLesson5 = new VideoLesson();
        videoLesson5.lessonName = "综合知识";
        videoLesson5.des = "重点知识积累";
        videoLesson5.tag = "https://vd2.bdstatic.com/mda-mmenth22ri3v13hz/hd/cae_h264_nowatermark/1639584686610135772/mda-mmenth22ri3v13hz.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1640586822-0-0-e84fd1c8aefc44a1c00dd777ea37524f&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest=3000203_3&klogid=0222724111";
        videoLesson5.cover = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=229798240,319918171&fm=26&gp=0.jpg";

        // Among the four added entries, lessonName, des, tag and cover each differ from one entry
        // to the next, so any one of them can tell entries apart.
        List<VideoLesson> list = new ArrayList<>();
        list.add(videoLesson2);
        list.add(videoLesson3);
        list.add(videoLesson4);
        list.add(videoLesson5);
        return list;
    }

    /**
     * Returns whatever was last assigned, which is null for entries from the menu and course
     * factories unless setCover was called. Check for null before loading an image.
     */
    public String getCover() {
        return cover;
    }

    /**
     * Accepts null unchanged, which puts an entry back into the state the menu and course
     * factories produce.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }
}
