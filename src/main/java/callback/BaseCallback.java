package callback;

import java.util.ArrayList;
import java.util.List;

import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Array;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMember;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.MaxVideoMethodResponse;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Param;
import max.videoplayer.videoplayer.opensubtitlelibrary.Models.Network.Value;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the subtitle service callbacks: reads the struct that an XML-RPC answer carries in its
 * first parameter.
 */
public abstract class BaseCallback implements Callback<MaxVideoMethodResponse> {

    /**
     * Returns the members of the struct in the answer's first parameter, or an empty list when the
     * answer holds no such struct (an HTTP error, no parameter, or a value of another type).
     */
    public List<MaxVideoMember> parseMembers(Response<MaxVideoMethodResponse> response) {
        MaxVideoMethodResponse body = response.body();
        if (body == null || body.getParams() == null || body.getParams().getParams() == null
                || body.getParams().getParams().isEmpty()) {
            return new ArrayList<>();
        }
        Param param = body.getParams().getParams().get(0);
        if (param.getValue() == null || param.getValue().getStruct() == null) {
            return new ArrayList<>();
        }
        return param.getValue().getStruct().getMembers();
    }

    /**
     * Returns the values of the array held by the member "data" of the answer's struct, or null
     * when there is no such member or it is not an array.
     */
    public List<Value> parseValues(Response<MaxVideoMethodResponse> response) {
        for (MaxVideoMember member : parseMembers(response)) {
            if ("data".equals(member.getName())) {
                Array array = member.getValue() == null ? null : member.getValue().getArray();
                return array == null || array.getData() == null ? null : array.getData().getValues();
            }
        }
        return null;
    }
}
