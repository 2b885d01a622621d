/*
 * Models a three-level occupation tree under a single respInfo wrapper: RespInfoBean holds
 * top-level OccupationsBeanXX entries, each of those holds OccupationsBeanX entries, and each of
 * those holds leaf OccupationsBean entries. Every level has an occupationId and occupationName,
 * and the two lower levels add a checked flag that starts false. Lists are stored and returned by
 * reference, so editing a list taken from a getter edits the tree itself. Walking the tree needs a
 * null check at each level, e.g. getRespInfo().getOccupations() throws NullPointerException when
 * respInfo was never set.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class OccupationFirst implements Serializable {
    private RespInfoBean respInfo;

    public RespInfoBean getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(RespInfoBean respInfo) {
        this.respInfo = respInfo;
    }

    /**
     * Wrapper whose only content is the top-level occupation list; it has no id or name of its
     * own.
     */
    public static class RespInfoBean implements Serializable {
        private List<OccupationsBeanXX> occupations;

        public List<OccupationsBeanXX> getOccupations() {
            return occupations;
        }

        public void setOccupations(List<OccupationsBeanXX> occupations) {
            this.occupations = occupations;
        }

        /**
         * Top level of the tree; it has no checked flag, so selection state exists only on the two
         * lower levels.
         */
        public static class OccupationsBeanXX implements Serializable {
            private String occupationId;
            private String occupationName;
            private List<OccupationsBeanX> occupations;

            public String getOccupationId() {
                return occupationId;
            }

            public void setOccupationId(String occupationId) {
                this.occupationId = occupationId;
            }

            public String getOccupationName() {
                return occupationName;
            }

            public void setOccupationName(String occupationName) {
                this.occupationName = occupationName;
            }

            public List<OccupationsBeanX> getOccupations() {
                return occupations;
            }

            public void setOccupations(List<OccupationsBeanX> occupations) {
                this.occupations = occupations;
            }

            /**
             * Middle level; its checked flag is separate from its children's flags, and the bean
             * never copies a change from one level to the other.
             */
            public static class OccupationsBeanX implements Serializable {
                private String occupationId;
                private String occupationName;
                private boolean checked;
                private List<OccupationsBean> occupations;

                public String getOccupationId() {
                    return occupationId;
                }

                public void setOccupationId(String occupationId) {
                    this.occupationId = occupationId;
                }

                public String getOccupationName() {
                    return occupationName;
                }

                public void setOccupationName(String occupationName) {
                    this.occupationName = occupationName;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public List<OccupationsBean> getOccupations() {
                    return occupations;
                }

                public void setOccupations(List<OccupationsBean> occupations) {
                    this.occupations = occupations;
                }

                /**
                 * Leaf level with no further list; checked is kept per object, so the same
                 * occupationId appearing in two places can be checked in one and not in the other.
                 */
                public static class OccupationsBean implements Serializable {
                    private String occupationId;
                    private String occupationName;
                    private boolean checked;

                    public String getOccupationId() {
                        return occupationId;
                    }

                    public void setOccupationId(String occupationId) {
                        this.occupationId = occupationId;
                    }

                    public String getOccupationName() {
                        return occupationName;
                    }

                    public void setOccupationName(String occupationName) {
                        this.occupationName = occupationName;
                    }

                    public boolean isChecked() {
                        return checked;
                    }

                    public void setChecked(boolean checked) {
                        this.checked = checked;
                    }
                }
            }
        }
    }
}
