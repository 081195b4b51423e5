// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

public class InitData {

    private DomainInfo domainInfo;

    public DomainInfo getDomainInfo() {
        return domainInfo;
    }

    public static class DomainInfo {

        private String jabberAuth;
        private String jabberDomain;
        private String jabberPort;

        public String getJabberAuth() {
            return jabberAuth;
        }

        public String getJabberDomain() {
            return jabberDomain;
        }

        public String getJabberPort() {
            return jabberPort;
        }
    }
}
