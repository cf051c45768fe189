/*
 * The outer class has no members of its own and only encloses ProblemCate, which holds one string,
 * problemName.
 */
package com.renrorio.app.model;

public class TProblemCate {

    public static class ProblemCate {

        private String problemName;

        public String getProblemName() {
            return problemName;
        }

        public void setProblemName(String problemName) {
            this.problemName = problemName;
        }
    }
}
