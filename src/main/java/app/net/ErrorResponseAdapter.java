package app.net;

import c1.p_2;
import c1.t_2;

public class ErrorResponseAdapter implements p_2.a_2 {

    public final ResponseListener listener;

    public ErrorResponseAdapter(RequestClient client, ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(t_2 error) {
        // Same mapping as RequestClient: the message is kept and the code is always 0.
        this.listener.onError(new ApiError(error.getMessage(), 0));
    }

}
