package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.util.List;

/**
 * The schedule of a channel.
 */
public class ProgramInfoListJson extends BaseJsonBean {
    private List<ProgramInfo> program;

    public List<ProgramInfo> getProgram() {
        return program;
    }
}
