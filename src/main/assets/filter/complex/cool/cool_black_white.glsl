precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(vec3(clamp((y - 0.5) * 1.3 + 0.5, 0.0, 1.0)), c.a);
}
