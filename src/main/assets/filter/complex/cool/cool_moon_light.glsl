precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(mix(c.rgb, vec3(y * 0.8, y * 0.9, y * 1.2), 0.6), c.a);
}
