// Stand-in for the Baidu map SDK's SuggestionResult (a place search service, not served here): places that
// match a keyword.
package com.baidu.mapapi.search.sug;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo implements Parcelable {
        public LatLng pt;
        public String address;
        public String city;
        public String district;

        public SuggestionInfo() {
        }

        protected SuggestionInfo(Parcel in) {
            if (in.readInt() == 1) {
                pt = new LatLng(in.readDouble(), in.readDouble());
            }
            address = in.readString();
            city = in.readString();
            district = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel carries only the point (behind a 1/0 presence flag), address, city and
            // district, while the SDK's SuggestionInfo also carries fields such as its key and
            // uid.
            dest.writeInt(pt != null ? 1 : 0);
            if (pt != null) {
                dest.writeDouble(pt.latitude);
                dest.writeDouble(pt.longitude);
            }
            dest.writeString(address);
            dest.writeString(city);
            dest.writeString(district);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SuggestionInfo> CREATOR = new Creator<SuggestionInfo>() {
            @Override
            public SuggestionInfo createFromParcel(Parcel in) {
                return new SuggestionInfo(in);
            }

            @Override
            public SuggestionInfo[] newArray(int size) {
                return new SuggestionInfo[size];
            }
        };

        public LatLng getPt() {
            return pt;
        }

        public void setPt(LatLng pt) {
            this.pt = pt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * This stub has no matching getter, while the SDK's SuggestionInfo also offers
         * getDistrict().
         */
        public void setDistrict(String district) {
            this.district = district;
        }
    }
}
