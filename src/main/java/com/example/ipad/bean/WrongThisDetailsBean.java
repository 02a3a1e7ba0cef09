/*
 * Gson maps one page of the wrong-question detail reply. errcode sits at the top level. Under data
 * are the current page and the total count, the question's text, answer and analysis strings, and
 * three lists: points, stem images and answer options. Any key missing from the reply leaves its
 * field at the Java default: 0 for ints, null for strings and lists.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 错题详情：一页一道错题
 */
public class WrongThisDetailsBean {

    /**
     * Read this before data; data itself is null when the reply omits it.
     */
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * page and count are plain ints, so a reply without them reads as 0 rather than null.
         */
        private int page;
        private int count;
        private String subjectid;
        private String qid;
        private String subjectname;
        private String analysisimg;
        private String rightanswerimg;
        private String easy;
        private String stem;
        private String rightanswer;
        private String analysis;
        private String intime;
        /**
         * Each of the three lists is null when its key is missing, so check for null before
         * iterating.
         */
        private List<PointsBean> points;
        private List<ImgStemsBean> img_stems;
        private List<AnswersBean> answers;

        public int getPage() {
            return page;
        }

        public int getCount() {
            return count;
        }

        public String getSubjectid() {
            return subjectid;
        }

        public String getQid() {
            return qid;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getAnalysisimg() {
            return analysisimg;
        }

        public String getRightanswerimg() {
            return rightanswerimg;
        }

        public String getEasy() {
            return easy;
        }

        public String getStem() {
            return stem;
        }

        public String getRightanswer() {
            return rightanswer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getIntime() {
            return intime;
        }

        public List<PointsBean> getPoints() {
            return points;
        }

        public List<ImgStemsBean> getImg_stems() {
            return img_stems;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public static class PointsBean {
            private String pointname;

            public String getPointname() {
                return pointname;
            }
        }

        public static class ImgStemsBean {
            private String img_stem;

            public String getImg_stem() {
                return img_stem;
            }
        }

        /**
         * One option row. option, img and daan are separate strings, so a row can carry text, an
         * image, both or neither.
         */
        public static class AnswersBean {
            private String option;
            private String img;
            private String daan;

            public String getOption() {
                return option;
            }

            public String getImg() {
                return img;
            }

            public String getDaan() {
                return daan;
            }
        }
    }
}
